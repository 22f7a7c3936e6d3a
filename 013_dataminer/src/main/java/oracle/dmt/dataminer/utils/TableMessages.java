/*
 * Table status messages: SUCCESS holds empty text, and the others read localized text once, at
 * enum initialization.
 */
package oracle.dmt.dataminer.utils;

import oracle.dmt.dataminer.CommonLrb;

public enum TableMessages {
	SUCCESS(""), ERROR(CommonLrb.get("MSG_TABLE_ERROR")), LOADING(CommonLrb.get("LOADING")), NO_RESULTS(CommonLrb.get("MSG_TABLE_NO_RESULTS"));
	private String message;
	
	private TableMessages(String message) {
		this.message = message;
	}
	
	
	public String getMessage() {
		return message;
	}
	
}
