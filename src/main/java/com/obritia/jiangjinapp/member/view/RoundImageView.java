/*
 * Circular image view with up to two border rings. The constructor reads the ring thickness and
 * colours from XML attributes. onDraw shrinks the radius by one thickness for each non-transparent
 * colour and fills that circle with the bitmap through a scaled shader. It then strokes the inner
 * and outer rings outward from the image.
 */
package com.obritia.jiangjinapp.member.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlafen.youyangapp.main.R;

/**
 * 圆形头像，外圈可画内外两道边框
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int insideColor = Color.TRANSPARENT;
	private int outsideColor = Color.TRANSPARENT;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Built from code, the view keeps zero thickness and transparent colours, so no rings are
	 * drawn.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, insideColor);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, outsideColor);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// A drawable that is not a bitmap, or a view not yet laid out, falls back to ordinary
		// ImageView drawing.
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int diameter = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		int rings = (insideColor != Color.TRANSPARENT ? 1 : 0) + (outsideColor != Color.TRANSPARENT ? 1 : 0);
		// Each visible ring takes one thickness off the radius: a 100 px view with thickness 4 and
		// both colours set gives 50 - 8 = 42.
		float radius = diameter / 2f - rings * borderThickness;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The bitmap's shorter side is scaled to the circle's diameter, as in centre-crop: a
		// 200x300 bitmap with radius 42 gives scale 0.42, and the translation then centres it.
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
		// Removing the shader lets the rings stroke in their plain colour.
		paint.setShader(null);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderThickness);
		// A stroke straddles its path, so moving half a thickness outward puts the inner ring just
		// outside the image; the outer ring then sits one full thickness further out.
		float ring = radius + borderThickness / 2f;
		if (insideColor != Color.TRANSPARENT) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, ring, paint);
			ring += borderThickness;
		}
		if (outsideColor != Color.TRANSPARENT) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, ring, paint);
		}
	}
}
