/*
 * Keeps the last ten double values in a ring: add overwrites the oldest slot once the array has
 * wrapped, and getAverage divides by the slots used so far.
 */
package locus;

public class HeightPool {

    public static final int SIZE = 10;

    int index = 0;

    boolean filled = false;

    double[] values = new double[SIZE];

    public void add(double v) {
        // The wrap happens on the eleventh add, which also marks the buffer as full.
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

    public double getAverage() {
        double sum = 0;
        for(int i=0; i<SIZE; i++){
            sum += values[i];
        }
        // Before the first wrap it divides by the count added, so three values that sum to 30 give
        // 10; an empty pool gives 0.
        int num = filled ? SIZE : index;
        return num == 0 ? 0 : sum / num;
    }

}
