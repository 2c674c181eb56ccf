package com.db.reflex.database.data;

/**
 * A currency and whether it keeps the Arabic weekend (Friday as well as Saturday and Sunday).
 */
public class Currency {

	private String code;
	private boolean arabic;

	public Currency(String code, boolean arabic) {
		this.code = code;
		this.arabic = arabic;
	}

	public boolean isArabic() {
		return arabic;
	}
}
