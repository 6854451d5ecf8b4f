/*
 * Base type for configuration values; it declares no getter of its own. Each nested subtype
 * returns one typed value, a string, an int or a double, takes the caller's locale and may throw
 * PSSException.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;

import java.util.Locale;

public interface IConfigPropertyValue
{
	/**
	 * Callers must cast to the matching subtype to read a value, since the base type has no
	 * accessor.
	 */
	public interface IStringValue extends IConfigPropertyValue
	{
		String getValue(Locale i_userProductLocale) throws PSSException;
	}

	public interface IIntValue extends IConfigPropertyValue
	{
		int getValue(Locale i_userProductLocale) throws PSSException;
	}

	public interface IDoubleValue extends IConfigPropertyValue
	{
		double getValue(Locale i_userProductLocale) throws PSSException;
	}
}
