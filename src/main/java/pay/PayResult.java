/*
 * Keeps the raw payment answer and, after parseResult, its resultStatus value; the status stays
 * null before that call or when the key is absent.
 */
package pay;

/**
 * The answer of Alipay's PayTask.pay, e.g.
 * resultStatus={9000};memo={};result={...}
 * resultStatus is "9000" when paid, "8000" pending, "6001" cancelled, "6002" network error, else failed.
 */
public class PayResult {

	private final String raw;
	private String resultStatus;

	public PayResult(String raw) {
		this.raw = raw;
	}

	public void parseResult() {
		resultStatus = valueOf("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	// the text between "key={" and its closing "}"
	private String valueOf(String key) {
		if (raw == null) {
			return null;
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and "={", so "resultStatus={9000};" gives "9000"; the value always stops
		// at the first "}".
		start += key.length() + 2;
		int end = raw.indexOf("}", start);
		return end < 0 ? null : raw.substring(start, end);
	}
}
