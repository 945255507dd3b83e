/*
 * Loads face_jni on first use, silently ignoring a link failure, and exposes one native nine-float
 * transform that returns a float array.
 */
package com.bralefen.jni;

public class FacePoints {
    static{
        try{
            System.loadLibrary("face_jni");
        }
        catch(UnsatisfiedLinkError e){
        }
    }
    
    public static native float[] TransformPonits(float f1, float f2, float f3, float f4,float f5, float f6, float f7,float f8,float f9);
}
