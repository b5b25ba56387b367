package com.lantafen.tool;

public class RandomUtil {
	public static char randomLetter() {
		return (char) randomInt(97, 26);
	}

	/**
	 * This method returns a pseudo-random number between lowThreshold and
	 * lowThreshold+range (exclusive), utilising the Math.random static method.
	 * A range of 1 returns lowThreshold.
	 */
	public static int randomInt(int lowThreshold, int range) {
		if (range == 1)
			return lowThreshold;
		int low = 0;
		int offset = lowThreshold;

		if (lowThreshold >= 0) {
			low = lowThreshold;
			offset = 0;
		}
		// Both branches give lowThreshold to lowThreshold+range-1, e.g. randomInt(-5, 3): low 0,
		// value 0..2, plus offset gives -5..-3.
		int value = (int) (low + Math.random() * range);
		if (offset != 0)
			value = value + offset;
		return value;
	}

	public static String randomString(int length) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buffer.append(randomLetter());
		}
		return buffer.toString();
	}
	
	  /**
     * Return random in [low, high]
     * @param low lower bound
     * @param high upper bound
     */
    public static int randomIntBetween(int low, int high){
        // e.g. randomIntBetween(2, 5) calls randomInt(2, 4), giving 2..5 inclusive.
        return randomInt(low, high - low + 1);
    }

}
