/*
 * Wraps one native beautify handle for GL drawing. The constructor decodes the "filter.png" asset
 * and passes it to QhMakeUpApi.init. The setters only store levels, and each draw call sends the
 * current levels with the handle to the native side, so a change takes effect on the next frame. A
 * handle of -1 means init never ran, because the asset could not be opened or decoded, and every
 * handle-using method then does nothing. getEyesRatio is a static helper that works on a point
 * array alone.
 */
package com.qihoo.ralnoria.hc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.InputStream;
import java.nio.FloatBuffer;

public class HCGPUImageFilterQhSoften {

    private Context mContext;
    private float mSoftenLevel = 0.f;
    /**
     * -1 means there is no native handle. Every method that uses the handle checks for it first.
     */
    private int m_handle = -1;
    private float m_meibai_level = 0.f;
    private float m_shoulian_level = 0.f;
    private float m_dayan_level = 0.f;
    private Bitmap bitmap = null;

    public HCGPUImageFilterQhSoften(Context context) {
        this.mContext = context;

        AssetManager am = mContext.getApplicationContext().getAssets();
        InputStream bis = null;
        try {
            bis = am.open("filter.png");
        } catch (Throwable e){
            e.printStackTrace();
        }


        // If the asset could not be opened, bis is null and this block fails. The Throwable catch
        // absorbs that, and bitmap stays null.
        try {
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (Throwable e) {
            // bitmap stays null, so the filter is never initialized
        }

        if (bitmap != null) {
            m_handle = QhMakeUpApi.init(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setSoftenLevel(float val) {
        mSoftenLevel = val;
    }

    public void setMeibaiLevel(float val){
        m_meibai_level = val;
    }

    public void setShouLianLevel(float val){
        m_shoulian_level = val;
    }

    public void setDayanLevel(float val){
        m_dayan_level = val;
    }

    /**
     * The bitmap is recycled only when a handle was obtained, because with a valid handle the
     * bitmap is never null.
     */
    public void onDestroy() {
        if (m_handle != -1) {
            QhMakeUpApi.release(m_handle);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Note the argument order: textureId goes into the native extra_texture slot, and id_texture
     * goes into the id_texture slot.
     */
    public void _onDraw(final int textureId,
                        int face_det_width, int face_det_height, int rotate,
                        int flipWidth, int flipHeight, int screen_width, int screen_height,
                        FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int id_texture,
                        float[] ppt, float[] mTexMtx, float scale_factor_x) {

        if (m_handle != -1) {
            QhMakeUpApi.drawFrame(m_handle,
                    face_det_width, face_det_height, rotate, flipWidth, flipHeight,
                    screen_width, screen_height,
                    id_texture,
                    textureId, cubeBuffer, textureBuffer, mTexMtx,
                    ppt,
                    mSoftenLevel,
                    m_meibai_level,
                    m_shoulian_level,
                    m_dayan_level,
                    scale_factor_x);
        }
    }

    /**
     * textureId goes into drawFrameV2's extra_texture slot. The three constant zeros fill the
     * extra float parameters that drawFrameV2 has and drawFrame lacks.
     */
    public void _onDrawV2(final int textureId,
                        int face_det_width, int face_det_height, int rotate,
                        int flipWidth, int flipHeight, int screen_width, int screen_height,
                        FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int id_texture,
                        float[] ppt, float[] mTexMtx, float scale_factor_x) {

        if (m_handle != -1) {
            QhMakeUpApi.drawFrameV2(m_handle,
                    face_det_width, face_det_height, rotate, flipWidth, flipHeight,
                    screen_width, screen_height,
                    textureId, cubeBuffer, textureBuffer, mTexMtx,
                    ppt,
                    mSoftenLevel,
                    m_meibai_level,
                    m_shoulian_level,
                    0.f,
                    0.f,
                    0.f,
                    m_dayan_level,
                    scale_factor_x);
        }
    }

    public void setFrameBuffer(int extra_tex_id) {
        if (m_handle != -1) {
            QhMakeUpApi.setFrameBuffer(m_handle, extra_tex_id);
        }
    }

    public void setUseOES(int use_oes) {
        if (m_handle != -1) {
            QhMakeUpApi.setUseOES(m_handle, use_oes);
        }
    }

    /**
     * Treats ppt as interleaved x,y pairs and returns the distance between point 41 and point 54
     * divided by pic_width. A non-empty ppt must hold at least 110 floats. For example, (100,200)
     * and (160,280) give a distance of 100, so a pic_width of 500 gives 0.2. A null or empty ppt
     * gives 0.
     */
    public static float getEyesRatio(float[] ppt, float pic_width){
        if(ppt != null&&ppt.length>0){
            float distance = (float) Math.sqrt((ppt[2 * 41] - ppt[2 * 54]) * (ppt[2 * 41] - ppt[2 * 54]) + (ppt[2 * 41 + 1] - ppt[2 * 54 + 1]) * (ppt[2 * 41 + 1] - ppt[2 * 54 + 1]));
            return distance/pic_width;
        }
        return 0.f;
    }
}
