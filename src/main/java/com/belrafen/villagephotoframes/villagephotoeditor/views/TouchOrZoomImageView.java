/*
 * Shows a bitmap scaled to fit and centered through an image matrix, and lets the user pan with
 * one finger and pinch to zoom between minZoom and maxZoom while keeping the translation within
 * computed limits. setImageBitmap records the bitmap size, and onMeasure uses it to rebuild the
 * matrix, reset zoom to 1 and compute the centering offsets, the content size and the limits
 * maxTransX and maxTransY. The touch listener feeds every event to the scale detector before its
 * own drag handling, and ScaleListener updates zoom and the same limits, so both share matrix,
 * zoom and mode. An up event within 3 pixels of the down point counts as a tap and calls
 * performClick.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchOrZoomImageView extends ImageView {

    public Context context;
    public Matrix matrix = new Matrix();
    public float[] matrixValues;
    /**
     * ScaleListener also sets 2 while a pinch runs, which stops dragging.
     */
    public int mode = 0;  //0:初始状态; 1：拖动状态;
    public PointF lastTouch = new PointF();
    public PointF downPoint = new PointF();  //临时点

    public float minZoom = 1f;
    public float maxZoom = 3.0f;
    public float zoom = 1f;
    //bitmap原始大小
    public float bitmapWidth;
    public float bitmapHeight;
    //ImageView
    public float viewWidth;
    public float viewHeight;
    //content实际占的大小
    public float contentWidth;
    public float contentHeight;

    public float maxTransX;  //translate的x最大距离
    public float maxTransY;

    public float offsetX;
    public float offsetY;

    //放大缩小的工具类
    public ScaleGestureDetector scaleDetector;

    public TouchOrZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TouchOrZoomImageView(Context context)
    {
        super(context);
        init(context);
    }

    public final void init(Context context)
    {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // This translation is discarded once onMeasure calls setScale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector runs first, so onScaleBegin can
                // set mode 2 before the switch looks at mode. A drag then stops until the next
                // ACTION_DOWN.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                // x and y are the current translation in view pixels, the base for the bounds
                // checks below.
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction())
                {
                    //第一个 ACTION_DOWN
                    case MotionEvent.ACTION_DOWN:
                        //记录上次点下的位置
                        lastTouch.set(event.getX(), event.getY());
                        downPoint.set(lastTouch);
                        mode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1) {
                            //拖动的偏移坐标
                            float deltaX = curr.x - lastTouch.x;// x轴移动距离
                            float deltaY = curr.y - lastTouch.y;// y轴移动距离
                            //实际图片x占有的宽度<控件自身ImageView宽度
                            if (Math.round(contentWidth * zoom) < viewWidth) {
                                //边界监测
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -maxTransY) {
                                    deltaY = -(y + maxTransY);
                                }
                                deltaX = 0;
                            }
                            //实际图片y占有的高度<控件自身ImageView高度----这里的图片就指放大缩小中的图片了
                            else if (Math.round(contentHeight * zoom) < viewHeight) {
                                //边界监测
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -maxTransX) {
                                    deltaX = -(x + maxTransX);
                                }
                                deltaY = 0;
                            } else {
                                //x,y平移超出边界处理
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -maxTransX) {
                                    deltaX = -(x + maxTransX);
                                }
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -maxTransY) {
                                    deltaY = -(y + maxTransY);
                                }
                            }
                            matrix.postTranslate(deltaX, deltaY);  //x，y平移
                            // Moving the reference point each time makes every delta relative to
                            // the previous move, not to the down point.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = 0;
                        // Down at 100,100 and up at 102,101 gives differences of 2 and 1, which is
                        // a tap. Up at 104,100 gives 4 and is treated as the end of a drag.
                        int xDiff = (int) Math.abs(curr.x - downPoint.x);
                        int yDiff = (int) Math.abs(curr.y - downPoint.y);
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;
                    // Lifting one of two fingers ends both pinch and drag. mode stays 0 until the
                    // next ACTION_DOWN, so the remaining finger does not pan.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        break;
                }
                setImageMatrix(matrix);
                invalidate();
                // Returning true consumes every event, so the view's own click handling never
                // runs, which is why the tap test above calls performClick itself.
                return true;
            }
        });

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //让放大缩小的尺寸维持在100%的比例下
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        // setScale replaces the whole matrix, so any earlier pan and zoom are lost on each measure
        // pass, which is why zoom goes back to 1.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        zoom = 1f;
        //图片在ImageView中居中的偏移
        offsetY = (viewHeight - scale * bitmapHeight) / 2;
        offsetX = (viewWidth - scale * bitmapWidth) / 2;
        matrix.postTranslate(offsetX, offsetY);
        //contentWidth/Height是图片实际显示的大小
        contentWidth = viewWidth - offsetX * 2;
        contentHeight = viewHeight - offsetY * 2;
        maxTransX = viewWidth * zoom - viewWidth - offsetX * 2 * zoom;
        maxTransY = viewHeight * zoom - viewHeight - offsetY * 2 * zoom;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap keeps the previous size, so the next measure still fits to the old
        // dimensions.
        if (bm != null)
        {
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        }
    }

    //设置最大缩放级
    public void setMaxZoom(float max)
    {
        // The current zoom is not clamped here; the new limit takes effect on the next onScale.
        this.maxZoom = max;
    }

    //缩放手势监听
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        /**
         * Setting mode 2 halts dragging for the rest of the gesture, and returning true lets the
         * detector go on to onScale.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            //目标缩放比例
            float factor = (float) Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
            float newZoom = zoom * factor;
            //缩放范围控制
            if (newZoom > maxZoom)
            {
                factor = maxZoom / zoom;
                zoom = maxZoom;
            } else if (newZoom < minZoom)
            {
                factor = minZoom / zoom;
                zoom = minZoom;
            } else
                {
                zoom = newZoom;
            }
            //最大拖动的x,y距离
            maxTransX = viewWidth * zoom - viewWidth - offsetX * 2 * zoom;
            maxTransY = viewHeight * zoom - viewHeight - offsetY * 2 * zoom;
            //图片内容长/宽<控件自身的长/宽
            if (contentWidth * zoom <= viewWidth || contentHeight * zoom <= viewHeight)
            {
                //相对ImageView缩放图片
                matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
                // Only zooming out can pull an edge inside the view, so translation is corrected
                // only when factor is below 1.
                if (factor < 1f)
                {
                    //居中操作
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (factor < 1f)
                    {
                        // If the width still fits, only the vertical translation is pulled back
                        // into range; otherwise only the horizontal one is.
                        if (Math.round(contentWidth * zoom) < viewWidth)
                        {
                            if (y < -maxTransY)
                                matrix.postTranslate(0, -(y + maxTransY));
                            else if (y > 0)
                                matrix.postTranslate(0, -y);
                        } else
                        {
                            if (x < -maxTransX)
                                matrix.postTranslate(-(x + maxTransX), 0);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else
            {
                //根据手指位置缩放图片
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                // Here both axes are pulled back to between -maxTrans and 0 after a zoom out
                // around the focus point.
                if (factor < 1f)
                {
                    if (x < -maxTransX)
                        matrix.postTranslate(-(x + maxTransX), 0);
                    else if (x > 0)
                        matrix.postTranslate(-x, 0);
                    if (y < -maxTransY)
                        matrix.postTranslate(0, -(y + maxTransY));
                    else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }
            // Returning true tells the detector the event was handled, so the next scale factor is
            // measured from this span rather than accumulated.
            return true;
        }
    }
}
