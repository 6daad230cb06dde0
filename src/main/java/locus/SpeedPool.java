package locus;

/**
 * Simple class to keep last n speed values (max SIZE)
 * Replacing idea is based on index
 */
public class SpeedPool {

    public static final int SIZE = 5;

    int index = 0;

    boolean filled = false;

    float[] values = new float[SIZE];

    public void add(float v) {
        if (index > SIZE-1) {
            index = 0;
            filled = true;
        }
        values[index] = v;
        index++;
    }

    public void reset() {
        index = 0;
        filled = false;
        for (int i=0; i<SIZE; i++){
            values[i]=0;
        }
    }

    /**
     * Before the buffer fills, divide only by the values added so zeros in unused slots don't
     * lower the mean; empty gives 0.
     */
    public float getAverage() {
        float sum = 0;
        for(int i=0; i<SIZE; i++){
            sum += values[i];
        }
        int num = filled ? SIZE : index;
        return num == 0 ? 0 : sum / num;
    }

}
