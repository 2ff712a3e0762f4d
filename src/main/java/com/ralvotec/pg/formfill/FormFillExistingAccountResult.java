package com.ralvotec.pg.formfill;

public interface FormFillExistingAccountResult {
	/**
	 * Passing back selected entity id
	 * @param entityId
	 */
	public void onResult(long entityId);
}
