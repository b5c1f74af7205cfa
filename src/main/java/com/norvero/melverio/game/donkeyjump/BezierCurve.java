/*
 * Evaluates a cubic Bezier curve over four control points stored as x,y pairs. evaluate(time)
 * turns time into t = time / span, weights each point by its Bernstein polynomial and stores the
 * result for getX and getY; past t = 1 it returns false and keeps the last point. Until the first
 * evaluation the point is (0, 0).
 */
package com.norvero.melverio.game.donkeyjump;

public class BezierCurve {
    private int[] factorials = new int[] { 1, 1, 2, 6, 24 };
    
    private int factorialLimit = 5;
    
    private float[] controlPoints = new float[8];
    
    private float timeScale = 0.1F;
    
    private float t = 0.0F;
    
    private float currentX = 0.0F;
    
    private float currentY = 0.0F;
    
    public BezierCurve(int span) {
        timeScale = (1.0F / span);
        currentX = controlPoints[0];
        currentY = controlPoints[1];
    }

    public float getX()
    {
        return currentX;
    }
    
    public float power(float base, int exponent)
    {
        if ((base == 0f) && (exponent == 0)) {
            return 1f;
        }
        
        return (float)Math.pow(base, exponent);
    }

    /**
     * The factorial quotient uses integer division; for n = 3 it yields the exact coefficients 1,
     * 3, 3, 1.
     */
    public float bernstein(int n, int k, float u) {
        return (factorial(n) / (factorial(k) * factorial(n - k)))
                * power(u, k) * power(1f - u, n - k);
    }
    
    public int factorial(int n) {
        if (n < factorialLimit) {
            return factorials[n];
        }
        
        return factorial(n - 1) * n;
    }

    public void setControlPoint(int index, float x, float y) {
        index *= 2;
        controlPoints[index] = x;
        controlPoints[(index + 1)] = y;
    }

    public boolean evaluate(float time) {
        int pointIndex = 0;
        float sumY = 0f;
        float sumX = 0f;
        // Example: span 20 and time 10 give t = 0.5 and weights 0.125, 0.375, 0.375, 0.125.
        t = (time * timeScale);
        
        if (t > 1f) {
            return false;
        }
        
        for (int i = 0; i < 4; i++)  {
            float weight = bernstein(4 - 1, i, t);
            sumX  += controlPoints[pointIndex] * weight;
            sumY += controlPoints[(pointIndex + 1)] * weight;
            
            pointIndex += 2;
        }

        currentX = sumX;
        currentY = sumY;

        return true;
    }

    public float getY() {
        return currentY;
    }
}
