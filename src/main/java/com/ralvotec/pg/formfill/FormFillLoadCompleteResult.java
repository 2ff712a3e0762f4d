/*
 * Section kinds; SectionObjectFactory matches section ids against these names.
 */
package com.ralvotec.pg.formfill;

public interface FormFillLoadCompleteResult
	{
	public enum SectionType
		{
		MAIN,
		PROFILE,
		CONTACT,
		CC,
		BANKS
		}
	}
