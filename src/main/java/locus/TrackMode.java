/*
 * Five distinct int codes, 1 to 5, naming track modes.
 */
package locus;

public interface TrackMode {

	int NEW = 0x01;
	
	int APPEND = 0x02;
	
	int RESUME = 0x03;
	
	int PAUSE = 0x04;
	
	int STOP = 0x05;

}
