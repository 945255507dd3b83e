/*
 * Per-face detection result holding several values: a bounding box, up to 100 landmark points
 * stored as interleaved x,y floats, a face id, and attribute codes where -1 means not analysed.
 * The two methods convert between the flat points array and PointF objects, with pointsNum marking
 * how many entries are valid.
 */
package com.qihoo.faceapi.util;

import android.graphics.PointF;
import android.graphics.Rect;

public class QhFaceInfo {
    // faceRect代表该人脸的矩形区域
    public Rect faceRect = new Rect ();
    // 最多有100个点，两两一组，x和y
    public float[] points = new float [100*2];
    // 该人脸的id
    public int id = 0;
    // 人脸点的数目
    public int pointsNum = 0;
    // 属性分析结果
    // 以下为属性结果枚举型：
    public int gender;

    //  [-1]: 主程序未检测该属性
    //  [ 0]: 男性
    //  [ 1]: 女性
    //  [ 2]: 未判别出
    public int age;      // [-1, -1]: 主程序未检测该属性 [>0]: 到最大年龄的距离
    public int smile;    //  [-1]: 主程序未检测该属性
    // [ 0]: 不笑
    // [ 1]: 微笑
    // [ 2]: 大笑

    public int glass;    //  [-1]: 主程序未检测该属性
    // [ 0]: 未带眼镜
    // [ 1]: 戴普通眼镜
    // [ 2]: 戴墨镜

    public int look;     //  [-1]: 主程序未检测该属性
    // [ 0]: 往左边看
    // [ 1]: 往右边看
    // [ 2]: 看前面
    // [ 3]: 低头
    // [ 4]: 抬头

    public int openMouth;  //  [-1]: 主程序未检测该属性
    // [ 0]: 未张嘴
    // [ 1]: 张嘴

    // 获得人脸的点集合
    public PointF[] getPointsArray() {
        // Reads only the first pointsNum pairs; point i comes from indexes 2i and 2i+1, so point 3
        // reads points[6] and points[7].
        PointF[] pointsArray = new PointF[pointsNum];
        for (int i=0;i<pointsNum;i++) {
            pointsArray[i] = new PointF();
            pointsArray[i].x = points[i+i];
            pointsArray[i].y = points[i+i+1];
        }
        return pointsArray;
    }

    // 设置人脸的点集合
    public void setPointsArray(PointF[] arrPoints) {
        // Null or empty input leaves the existing points and pointsNum untouched.
        if (arrPoints == null || arrPoints.length <= 0) {
            return ;
        }
        // The array holds 200 floats, so at most 100 points fit; entries past the new count keep
        // their old values.
        for (int i=0;i<arrPoints.length;i++) {
            points[i+i] = arrPoints[i].x;
            points[i+i+1] = arrPoints[i].y;
        }
        pointsNum = arrPoints.length;
    }
}
