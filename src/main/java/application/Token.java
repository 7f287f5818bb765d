/*
 * The four transport tokens, each with the display tag used as the key in Player token maps and a
 * number.
 */
package application;

public enum Token {
	/**
	 * Value order: Coringa 0, Táxi 1, Ônibus 2, Metrô 3.
	 */
	CORINGA("Coringa", 0), TAXI("Táxi", 1), ONIBUS("Ônibus", 2), METRO("Metrô", 3);

	private final String tag;
	private final int value;

	private Token(String tokenTag, int tokenValue) {
		tag = tokenTag;
		value = tokenValue;
	}

	public String getTag() {
		return tag;
	}

	public int getValue() {
		return value;
	}

}
