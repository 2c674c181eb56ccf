package com.db.reflex.database.data;

/**
 * A currency and whether it keeps the Arabic weekend (Friday as well as Saturday and Sunday).
 * Callers key currencies by their code.
 */
public class Currency {

	private boolean arabic;

	public Currency(boolean arabic) {
		this.arabic = arabic;
	}

	public boolean isArabic() {
		return arabic;
	}
}
