/*
 * Slides an image sideways inside a full-size frame according to the device's accelerometer.
 * initialize() inflates the layout, registers for accelerometer events and starts a scheduler that
 * launches a PositionTask every 30 ms. That task turns the latest reading into a new offset off
 * the main thread, and its onPostExecute writes the offset as the width of the margin view.
 * perform() removes the sensor listener, the schedule and the layout listener and sets stopped,
 * which onWindowVisibilityChanged checks before restarting.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.rendavia.mticket.view.Action;
import de.tickeos.mobile.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * Security element that moves an image horizontally depending on the accelerometer readings.
 */
public class AcceleratorView extends FrameLayout implements
                                                   SensorEventListener,
                                                   Action {

    /**
     * Set by perform() and cleared by initialize(); both the scheduler tick and each PositionTask
     * check it, so work already queued stops once it is true.
     */
    private boolean stopped;
    private int updateInterval = 30;
    public ScheduledFuture<?> updateTask;
    /**
     * Per tick, speed holds the previous offset and maxOffset the previous step, so together they
     * act as position and velocity; offsetX is the new offset.
     */
    private float position,offsetX,speed,maxOffset,sensorX;
    private ImageView gyroscopeImage;
    private FrameLayout marginLayout;
    private ViewTreeObserver treeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int imageWidth,rootWidth;
    private LinearLayout parentLayout;
    private View gyroscopeLayout;
    private Drawable gyroscopeDrawable;
    private SensorManager sensorManager;
    /**
     * sensitivity divides the sensor input, damping caps the step in either direction and scales
     * friction, and threshold is the step size above which friction applies.
     */
    private float sensitivity=10,damping=30,threshold=15;
    private int maxPosition,minPosition;
    private float acceleration;
    private ScheduledExecutorService scheduler;
    private float friction=1;
    private long initialDelay=200;

    public AcceleratorView(Context context,Drawable gyroscopeDrawable) {
        super(context);
        this.gyroscopeDrawable = gyroscopeDrawable;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initialize();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the negated X acceleration is kept; readings arriving between ticks overwrite
            // each other rather than being summed.
            sensorX = -event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Asynchronous task to outsource calculation results from the main thread
     */
    public class PositionTask extends AsyncTask {

        private PositionTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            if (stopped) {
                if(updateTask != null) {
                    updateTask.cancel(false);
                }

            } else {
                if(imageWidth <= 0 || rootWidth <= 0) {
                    return false;
                }
                position = sensorX;
                // Friction applies only when the last step exceeds threshold and the reading has
                // the same sign. With maxOffset 20 the factor is 1 - 20/30 ≈ 0.33; because
                // maxOffset is capped at ±30, the factor stays between 0 and 0.5.
                if(Math.abs(maxOffset) > threshold && position*maxOffset > 0) {
                    friction = ((float)(1.0 - Math.abs(maxOffset)/damping));
                    position = position*friction;
                }
                // Equals speed + maxOffset + position/10. Example: speed 100, maxOffset 5 and
                // sensorX 2 give 100 + 5 + 0.2 = 105.2.
                offsetX = speed + (sensitivity * maxOffset + position)/sensitivity;
                if (offsetX < minPosition) {
                    offsetX = minPosition;
                }
                if (offsetX > maxPosition) {
                    offsetX = maxPosition;
                }
                // The step is measured after clamping, so reaching minPosition or maxPosition
                // shrinks the carried-over step, down to zero when the image was already at the
                // limit.
                acceleration = offsetX - speed;
                if (acceleration > damping) {
                    acceleration = damping;
                }
                else if (acceleration < -damping) {
                    acceleration = -damping;
                }
                speed = offsetX;
                maxOffset = acceleration;
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Object result) {
            if ((boolean) result) {
                ViewGroup.LayoutParams params = marginLayout.getLayoutParams();
                params.width = (int) offsetX;
                marginLayout.requestLayout();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each return to visibility after a stop re-registers the sensor and starts a new
        // scheduler; hiding tears all of these down through perform().
        if (visibility == View.VISIBLE) {
            if (stopped) {
                // Only a stopped view is reinitialized, so a VISIBLE notification after
                // construction adds no second listener or scheduler.
                initialize();
            }
        } else {
            perform();
        }

    }

    private void initialize() {
        if (gyroscopeLayout == null) {
            // Inflating with this view as root attaches the layout here and returns this view
            // itself, so rootWidth below is this view's own width.
            gyroscopeLayout = LayoutInflater.from(getContext()).inflate(R.layout.tickeos_security_element_gyroscope, this);
        }
        gyroscopeImage = (ImageView) gyroscopeLayout.findViewById(R.id.tickeos_gyroscope_image);
        gyroscopeImage.setImageDrawable(gyroscopeDrawable);
        treeObserver = gyroscopeImage.getViewTreeObserver();
        if(treeObserver.isAlive()) {
            treeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Widths are taken once, and perform() does not reset them. Example: an image
                    // 200 px wide in a root 1000 px wide gives minPosition -150 and maxPosition
                    // 1100, and parentLayout gets -150 margins on both sides.
                    if(imageWidth <= 0 || rootWidth <= 0) {
                        rootWidth = gyroscopeLayout.getWidth();
                        imageWidth = gyroscopeImage.getWidth();
                        if(imageWidth <= 0 || rootWidth <= 0) {
                            return;
                        }
                        minPosition = -imageWidth + 50;
                        maxPosition = imageWidth + rootWidth -100;
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)parentLayout.getLayoutParams();
                        marginLayoutParams.setMargins(minPosition,0,minPosition,0);
                        parentLayout.invalidate();
                    }
                }
            });
        }

        parentLayout = (LinearLayout) findViewById(R.id.parent_view_linear);
        marginLayout = (FrameLayout)gyroscopeLayout.findViewById(R.id.marginView);

        stopped = false;
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(AcceleratorView.this, sensor, SensorManager.SENSOR_DELAY_GAME);

        scheduler = Executors.newScheduledThreadPool(0);
        updateTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    new PositionTask().execute();
                    return;
                }
                if (updateTask != null) {
                    // An exception thrown from a fixed-rate task suppresses all of its later runs,
                    // which ends this schedule from inside.
                    throw new RuntimeException("This Exception cancels the ScheduledFuture");
                }
            }
        }, initialDelay, updateInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    public void perform() {
        // Sensor input stops first. The periodic task is then cancelled without interrupting a
        // running tick, and the scheduler is shut down.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (updateTask != null && !updateTask.isCancelled()) {
            updateTask.cancel(false);
        }
        if(scheduler != null) {
            scheduler.shutdown();
        }
        stopped = true;
        if (layoutListener != null && gyroscopeImage != null) {
            ViewTreeObserver observer = gyroscopeImage.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        treeObserver = null;
    }
}
