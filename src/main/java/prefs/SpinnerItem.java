/*
 * toString returns only the text, which is what an ArrayAdapter displays for each item.
 */
package prefs;

/**
 * One spinner entry: its position in the list and the text it shows.
 */
public class SpinnerItem {

	private final int id;
	private final String text;

	public SpinnerItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
