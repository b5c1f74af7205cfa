package com.norvero.melverio.game.donkeyjump;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

/**
 * Provides a single method to read the accelerometer
 */
public final class AccelerometerInput implements SensorListener
{
    public static final String TAG = AccelerometerInput.class.getSimpleName();
    private Context context;
    private float filteredTilt = 0.0f;
    private float smoothingFactor = 0.0f;
    private float rawTilt = 0.0f;
    public AccelerometerInput(Context context)
    {
        this.context = context;
    }

    // Unit is m/s^2
    private float gravity()
    {
        // Only used as the exponent of the smoothing factor; a more negative value pushes the
        // factor closer to 1.
        return -10.0f;
    }

    public float getTilt()
    {
        // Readings strictly between -0.3 and 0.3 report as 0, so slight tilts are ignored.
        return (filteredTilt > -0.3f && filteredTilt < 0.3f) ? 0 : filteredTilt;
    }
    /**
     * Start listening to the accelerometer and initializing this instance.
     * This can also be used to modify the tunable parameter of this class.
     * @param refreshPeriodMs The refresh period in milliseconds
     */
    public void startListening(int refreshPeriodMs)
    {
        // Both tilts restart at zero. With 30 ms the factor is 1 - 10^-0.3 ≈ 0.5, so each reading
        // moves the filtered tilt about halfway.
        filteredTilt = rawTilt = 0.0f;

        // smoothingFactor = 1 - (10 ^ gravity) ^ (refresh period in seconds)
        smoothingFactor = (float) (1.0f - Math.pow(Math.pow(10, gravity()), refreshPeriodMs /1000.0));
        // We need only measure tilting of the device, so we listen to SENSOR_ACCELEROMETER
        // with SENSOR_DELAY_GAME

        getSensorManager().registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Start listening to the accelerometer and initializing this instance.
     * This method will use a 30ms refresh period (approx 33 times per second).
     */
    public void start()
    {
        startListening(30);
    }

    public SensorManager getSensorManager()
    {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
    public void stop()
    {
        getSensorManager().unregisterListener(this);
    }

    /**
     * Called once per sensor event, so how fast the filter settles depends on the event rate as
     * well as the factor.
     */
    public void applyFilter()
    {
        // This is just a standard lerp
        filteredTilt = (rawTilt * smoothingFactor) +
                (filteredTilt * (1.0f - smoothingFactor));
    }
    @Override
    public void onAccuracyChanged(int sensor, int accuracy)
    {
        // No-op
    }
    @Override
    public void onSensorChanged(int sensor, float[] values)
    {
        // Only look for accelerometer data
        if (sensor != SensorManager.SENSOR_ACCELEROMETER)
        {
            return;
        }

        // The X axis is used as the tilt value
        rawTilt = values[0];
        applyFilter();
    }
}
