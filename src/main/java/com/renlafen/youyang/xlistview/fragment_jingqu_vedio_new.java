/*
 * Shows a video list fetched in the background, with a header carousel built from up to three
 * big-picture rows. geneItems posts message 1 to handler, and handleMessage then starts a new
 * m_getNewsTask. The task fills mData from the network. mGetNewsTaskListener saves that batch
 * through DtDataManager, replaces mData with what the store returns, and hands it to gethead.
 * gethead builds the carousel arrays, calls initData to fill the ViewPager and dots, and installs
 * a fresh MyAdapter. Pull-to-refresh, load-more and the empty-state button reach geneItems through
 * delayed runnables, so they refetch and redraw the whole list.
 */
package com.renlafen.youyang.xlistview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyang.datamanager.DtDataCom;
import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registered as the XListView listener in onCreateView, so pull gestures reach onRefresh and
 * onLoadMore.
 */
public class fragment_jingqu_vedio_new extends Fragment implements XListView.IXListViewListener {
    private int pageNum1 = 1;
    private Context context;
    /**
     * Rows shown in the list, each a map with keys such as Title, TitlePic, IsBigPic, Id, URL and
     * typeName. The task replaces it with the fetched batch, the listener then replaces it with
     * the stored rows, and the adapter built in gethead holds this same list object.
     */
    private ArrayList<HashMap<String, Object>> mData;
    private XListView mListView;
    private Handler mHandler;
    View head;
    private TextView title;
    private ViewPager viewPager;
    private ArrayList<ImageView> images;
    ImageLoader m_asynImageLoader;
    private int currentIndex;
    private MyAdapters adapter;
    private int oldPosition = 0;
    private ArrayList<View> dots;
    /**
     * Parallel carousel arrays of at most three entries, where index i describes slide i in
     * titles, images2, id and typename alike.
     */
    String[] titles;
    String[] images2;
    String[] id;
    String[] typename;
    /**
     * Page indicator dots in the header; initData shows one per slide.
     */
    View dot1, dot2, dot3;
    private RelativeLayout layout;
    private View loading;
    private Runnable runnable;
    private DtDataManager manager;
    View nonthing;
    // 1 once a delayed refresh/load-more has run, reset to 0 when a new one is scheduled
    int isruning = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jingqu_fragment_new, container, false);

        manager = new DtDataManager();
        context = getActivity();

        mListView = (XListView) v.findViewById(R.id.xListView);
        loading = v.findViewById(R.id.loading);
        layout = (RelativeLayout) v.findViewById(R.id.layout);
        nonthing = v.findViewById(R.id.nothing);
        // Header holding the carousel. gethead attaches it to the list only when at least one
        // big-picture row exists.
        head = LayoutInflater.from(getActivity()).inflate(R.layout.item_page3_dongtai_1_1, null);
        dot1 = head.findViewById(R.id.dot_0);
        dot2 = head.findViewById(R.id.dot_1);
        dot3 = head.findViewById(R.id.dot_2);
        viewPager = (ViewPager) head.findViewById(R.id.viewPager);
        title = (TextView) head.findViewById(R.id.title);
        Button refresh = (Button) nonthing.findViewById(R.id.button1);

        // Starts the first fetch as soon as the view is created.
        geneItems();
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The retry button waits two seconds, then clears the current rows and starts a
                // new fetch.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        mData.clear();
                        geneItems();
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        });

        // Enables the load-more footer so that onLoadMore can fire.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // mHandler only delays refresh and load-more work; the separate handler field starts
        // fetches.
        mHandler = new Handler();

        return v;
    }

    /**
     * Background fetch. It passes the store's latest add time to getDtVideoListData, or "1" when
     * the store returns null. The result is OK whenever mData is non-null afterwards and nothing threw.
     */
    public class m_getNewsTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... arg0) {
            try {
                DtDataCom dataCom = new DtDataCom();
                String dtnews_time = manager.getDtVideoMaxAddTime(context);
                if (dtnews_time == null) {
                    dtnews_time = "1";
                }
                mData = dataCom.getDtVideoListData(dtnews_time);
            } catch (JSONException e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            } catch (HttpException e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return mData != null ? TaskResult.OK : TaskResult.FAILED;
        }
    }

    private TaskListener mGetNewsTaskListener = new TaskAdapter() {

        @Override
        public void onPreExecute(GenericTask task) {
            super.onPreExecute(task);
            // Hides the content behind the loading view while the request runs.
            loading.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            super.onPostExecute(task, result);
            loading.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            if (result == TaskResult.OK) {
                // Saves the fetched batch, then rebuilds mData from what the store returns, so the
                // list is drawn from the store's contents rather than from this batch alone.
                manager.addDtVideoData(mData, context);

                mData = manager.getDtVideoData(context);
                mListView.setVisibility(View.VISIBLE);
                nonthing.setVisibility(View.GONE);
				gethead(mData);
            } else {
                // On failure the list falls back to rows already in the store. When there are
                // none, the list is hidden and the empty view with its retry button is shown.
                mData = manager.getDtVideoData(context);

                if (mData.size() == 0) {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    mListView.setVisibility(View.GONE);
                    nonthing.setVisibility(View.VISIBLE);
                } else {
					gethead(mData);
                }
            }
        }
    };

    private void geneItems() {
        // Does not start the task itself. It posts a runnable that sends message 1, and handler
        // starts the task when it handles that message on its own thread.
        runnable = new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        handler.post(runnable);
    }


    /**
     * Ends whichever indicator is running, refresh or load-more, and sets the refresh-time label.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");

    }

    /**
     * Reads the field mData rather than its parameter; callers pass mData, so both are the same
     * list. A row joins the carousel when IsBigPic equals "1" and TitlePic is set. Only the first
     * three such rows in list order are used, so with five qualifying rows, slides 0–2 come from
     * the first three.
     */
    protected void gethead(ArrayList<HashMap<String, Object>> mData2) {

        List<String> titlelist = new ArrayList<String>();
        List<String> imagelist = new ArrayList<String>();
        List<String> idlist = new ArrayList<String>();
        List<String> typenamelist = new ArrayList<String>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).get("IsBigPic").equals("1") && mData.get(i).get("TitlePic") != null) {

                titlelist.add((String) mData.get(i).get("Title"));
                imagelist.add((String) mData.get(i).get("TitlePic"));
                idlist.add((String) mData.get(i).get("Id"));
                typenamelist.add((String) mData.get(i).get("typeName"));
            }
        }
        int len = imagelist.size();
        // With no qualifying rows, the header is left as it was and only the adapter is replaced.
        if (len != 0) {

            // Copies min(len, 3) entries. For example, len 2 gives arrays of length 2 and two
            // visible dots.
            if (len <= 3) {
                // Removing the header before adding it keeps a single copy when gethead runs again
                // after each fetch.
                mListView.removeHeaderView(head);
                mListView.addHeaderView(head);
                titles = new String[len];
                images2 = new String[len];
                id = new String[len];
                typename = new String[len];
                for (int i = 0; i < imagelist.size(); i++) {
                    titles[i] = titlelist.get(i).toString();
                    images2[i] = imagelist.get(i).toString();
                    id[i] = idlist.get(i).toString();
                    typename[i] = typenamelist.get(i).toString();
                }
                initData(titles, images2);
            } else {
                mListView.removeHeaderView(head);
                mListView.addHeaderView(head);
                titles = new String[3];
                images2 = new String[3];
                id = new String[3];
                typename = new String[3];
                for (int i = 0; i < 3; i++) {
                    titles[i] = titlelist.get(i).toString();
                    images2[i] = imagelist.get(i).toString();
                    id[i] = idlist.get(i).toString();
                    typename[i] = typenamelist.get(i).toString();
                }
                initData(titles, images2);
            }

        }

        // Builds a new adapter over the current mData on every call, after the header has been
        // added.
        m_adapter = new MyAdapter(context, mData);
        mListView.setAdapter(null);
        mListView.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }

    /**
     * Only message 1 is handled; each one creates and runs a new task with the shared listener.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    m_getNewsTask m_getNewsTask = new m_getNewsTask();
                    m_getNewsTask.setListener(mGetNewsTaskListener);
                    m_getNewsTask.execute();
                    System.out.println("send...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip the lookups.
     */
    class ViewHolder {
        private ImageView Pic;
        private TextView Info;
        private TextView Title;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * The same list object that was passed in, so clearing mData in onRefresh also empties
         * this adapter until gethead builds a new one.
         */
        private ArrayList<HashMap<String, Object>> data;

        public MyAdapter(Context context, ArrayList<HashMap<String, Object>> mData) {
            mInflater = LayoutInflater.from(context);
            data = mData;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            getItemViewType(position);

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_page3_dongtai_3, null);
                holder.Pic = (ImageView) convertView.findViewById(R.id.ItemImage);
                holder.Title = (TextView) convertView.findViewById(R.id.Titles);
                convertView.setTag(holder);
                // Bottom padding is set only when a row is inflated; recycled rows keep it.
                convertView.setPadding(0, 0, 0, 20);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.Title.setText((String) data.get(position).get("Title"));
            // Info is never looked up in this layout
            if (holder.Info != null) {
                holder.Info.setText((String) data.get(position).get("SmallContent"));
            }
            // The image URL is read from the field mData, which is the same list as data once
            // gethead has built this adapter.
            Log.i("vedio", String.valueOf(mData.get(position).get("TitlePic")));

            // Each row gets a new loader, which shows test_b3 until the TitlePic image arrives.
            ImageLoader m_asynImageLoader = new ImageLoader(context, true);
            m_asynImageLoader.DisplayImage((String) mData.get(position).get("TitlePic"), holder.Pic, R.drawable.test_b3);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent0 = new Intent();
                    intent0.setClass(context, Vedio.class);
                    intent0.putExtra("title", "宣传视频");
                    // Concatenating with "" turns a missing value into the text "null" instead of
                    // a null extra.
                    intent0.putExtra("id", "" + data.get(position).get("Id"));
                    intent0.putExtra("url", "" + data.get(position).get("URL"));
                    intent0.putExtra("typename", "" + data.get(position).get("typeName"));
                    startActivity(intent0);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });

            return convertView;
        }
    }

    MyAdapter m_adapter;

    @Override
    public void onRefresh() {
        // isruning is cleared right after posting, so it is still 0 when this runnable starts
        // unless another delayed run fired first. For example, pull to refresh and then load more
        // within three seconds: both clear the flag, the refresh runs at 3 s, fetches and sets it
        // to 1, and the load more then only stops its footer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isruning == 1) {
                    onLoad();
                } else {
                    // Clearing empties the list the adapter shows, so rows vanish until the fetch
                    // finishes and gethead installs a new adapter.
                    mData.clear();
                    geneItems();
                    m_adapter.notifyDataSetChanged();
                    onLoad();
                    isruning = 1;
                }


            }
        }, 3000);
        isruning = 0;
    }


    @Override
    public void onLoadMore() {
        // Uses the same guard as onRefresh with a five-second delay. Rows are not cleared here;
        // the fetch result replaces mData when it arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isruning == 1) {
                    onLoad();
                } else {
                    geneItems();
                    m_adapter.notifyDataSetChanged();
                    onLoad();
                    isruning = 1;
                }
            }
        }, 5000);
        isruning = 0;
    }


    /**
     * gethead calls this only with at least one URL, so titles[0] exists.
     */
    private void initData(String[] titles, String[] images2) {
        images = new ArrayList<ImageView>();
        // Creates one ImageView per slide, filled asynchronously with test_b3 as the placeholder.
        for (int i = 0; i < images2.length; i++) {
            ImageView imageView = new ImageView(context);
            m_asynImageLoader = new ImageLoader(context, false);
            m_asynImageLoader.DisplayImage(images2[i], imageView, R.drawable.test_b3);
            images.add(imageView);
        }
        title.setText(titles[0]);
        adapter = new MyAdapters();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        dots = new ArrayList<View>();
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        // Shows one dot per slide. Three slides, the most gethead passes, show all three dots.
        if (images2.length == 1) {
            dot1.setVisibility(View.VISIBLE);
            dot2.setVisibility(View.GONE);
            dot3.setVisibility(View.GONE);
        } else if (images2.length == 2) {
            dot1.setVisibility(View.VISIBLE);
            dot2.setVisibility(View.VISIBLE);
            dot3.setVisibility(View.GONE);
        } else {
            dot1.setVisibility(View.VISIBLE);
            dot2.setVisibility(View.VISIBLE);
            dot3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages map one-to-one to images: the count is images2.length, which equals images.size(), so
     * position % images.size() is the position itself.
     */
    private class MyAdapters extends PagerAdapter {

        @Override
        public int getCount() {
            return images2.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewpager, final int position) {

            View view = images.get(position % images.size());
            // Tapping a slide opens Vedio with that slide's id and typename. Unlike list rows, no
            // url extra is sent.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent0 = new Intent();
                    intent0.setClass(context, Vedio.class);
                    intent0.putExtra("title", "宣传视频");
                    intent0.putExtra("id", id[position % images.size()]);
                    intent0.putExtra("typename", typename[position % images.size()]);
                    startActivity(intent0);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
            viewpager.addView(images.get(position % images.size()));
            return images.get(position % images.size());
        }

        @Override
        public void destroyItem(ViewGroup viewpager, int position, Object object) {

            // Removes the same view that instantiateItem added, so the slide can be added again
            // when it comes back into range.
            viewpager.removeView(images.get(position % images.size()));

        }

    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // initData does not reset oldPosition, so after a reload with fewer slides the modulo
            // keeps the index in range. For example, oldPosition 2 with two slides resets dot 0.
            currentIndex = position;
            title.setText(titles[position % images.size()]);
            dots.get(position % images.size()).setBackgroundResource(
                    R.drawable.dot_focused);
            dots.get(oldPosition % images.size()).setBackgroundResource(
                    R.drawable.dot_normal);

            oldPosition = position;
        }
    }
}
