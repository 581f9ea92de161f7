/*
 * OpenGL ES 2.0 renderer that draws a unit sphere textured with one drawable and views it from the
 * centre. The constructor builds the vertex and texture buffers once. onSurfaceCreated compiles
 * the shaders and uploads the image, and onSurfaceChanged sets the perspective. onDrawFrame
 * rebuilds the view matrix from xAngle and yAngle on every frame. The public angle fields are the
 * state that the touch code writes and the GL thread reads.
 */
package com.renlafen.youyangapp.scenicspots.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 全景球：把全景图贴在球的内表面，从球心观看；xAngle、yAngle 由触摸设置，转动视角
 */
public class Ball implements GLSurfaceView.Renderer {

	/**
	 * STEP must divide 180 and 360 evenly; otherwise integer division drops the remainder and the
	 * grid stops short of the south pole or the seam.
	 */
	private static final int STEP = 5; // 经纬线间隔（度）
	private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec3 aPosition;"
			+ "attribute vec2 aTexCoor;varying vec2 vTexCoor;"
			+ "void main(){gl_Position=uMVPMatrix*vec4(aPosition,1);vTexCoor=aTexCoor;}";
	private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTexCoor;"
			+ "uniform sampler2D sTexture;void main(){gl_FragColor=texture2D(sTexture,vTexCoor);}";

	public float xAngle = 0;
	public float yAngle = 0;

	private final Context context;
	private final int drawableId;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoorBuffer;
	private int vertexCount;
	private int program;
	private int textureId;
	private final float[] projection = new float[16];
	private final float[] view = new float[16];
	private final float[] mvp = new float[16];

	public Ball(Context context, int drawableId) {
		this.context = context;
		this.drawableId = drawableId;
		buildSphere();
	}

	/** 按经纬度把球面切成三角形，纹理坐标随经纬度线性变化 */
	private void buildSphere() {
		// With STEP 5 this gives 36 rows by 72 columns and two triangles of three vertices per
		// cell. That is 15552 vertices, 46656 position floats and 31104 texture floats.
		int rows = 180 / STEP;
		int cols = 360 / STEP;
		vertexCount = rows * cols * 6;
		float[] v = new float[vertexCount * 3];
		float[] t = new float[vertexCount * 2];
		int vi = 0;
		int ti = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// The six corners form two triangles that together cover the cell between rows r,
				// r+1 and columns c, c+1.
				int[][] corners = { { r, c }, { r + 1, c }, { r, c + 1 }, { r, c + 1 }, { r + 1, c }, { r + 1, c + 1 } };
				for (int[] p : corners) {
					// Row 0 is latitude 90 and row 36 is latitude -90. Column c is longitude c × 5
					// degrees, so column 72 lands back on 0 and closes the seam.
					double lat = Math.toRadians(90 - p[0] * STEP);
					double lon = Math.toRadians(p[1] * STEP);
					// A point on the unit sphere with y up. At row 18 (the equator) and longitude
					// 0 this is (1, 0, 0).
					v[vi++] = (float) (Math.cos(lat) * Math.cos(lon));
					v[vi++] = (float) Math.sin(lat);
					v[vi++] = (float) (Math.cos(lat) * Math.sin(lon));
					// u runs from 0 to 1 around the sphere and v from 0 to 1 north to south, so
					// the image wraps once. Row 18, for example, samples v = 0.5.
					t[ti++] = (float) p[1] / cols;
					t[ti++] = (float) p[0] / rows;
				}
			}
		}
		vertexBuffer = toBuffer(v);
		texCoorBuffer = toBuffer(t);
	}

	private static FloatBuffer toBuffer(float[] data) {
		// GL reads vertex data from native memory, so the buffer is direct, 4 bytes per float, in
		// the device's byte order. position(0) makes drawing start at the first element.
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		return buffer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 1);
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);

		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		textureId = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// The bitmap can be recycled once texImage2D has copied it into the texture.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// 70-degree vertical field of view with the aspect taken from the surface. The near 0.1
		// and far 10 planes enclose the unit sphere seen from its centre.
		Matrix.perspectiveM(projection, 0, 70, (float) width / height, 0.1f, 10);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glUseProgram(program);
		// 相机在球心，先绕 x 轴再绕 y 轴转动
		Matrix.setIdentityM(view, 0);
		// rotateM multiplies on the right, so view = Rx · Ry, and each vertex is turned by yAngle
		// first and then by xAngle.
		Matrix.rotateM(view, 0, xAngle, 1, 0, 0);
		Matrix.rotateM(view, 0, yAngle, 0, 1, 0);
		Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
		// The uniform holds projection · view with no model transform, since the sphere sits at
		// the origin.
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvp, 0);

		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoor = GLES20.glGetAttribLocation(program, "aTexCoor");
		// Strides are 12 bytes (3 floats) for positions and 8 bytes (2 floats) for texture
		// coordinates, matching the tightly packed arrays from buildSphere.
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoor, 2, GLES20.GL_FLOAT, false, 8, texCoorBuffer);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glEnableVertexAttribArray(texCoor);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// Draws all vertices as separate triangles, six per grid cell.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
	}
}
