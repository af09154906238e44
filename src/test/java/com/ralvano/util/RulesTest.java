/*
 * Pins what the phone, password and ID-card helpers accept or reject on fixed samples.
 */
package com.ralvano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules that the login, register, password and bank-card screens rest on */
public class RulesTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
		assertTrue(Regular.isMobileNO("13800000001"));
		// Second digit 2 is outside three to nine.
		assertFalse(Regular.isMobileNO("12800000001"));
		assertFalse(Regular.isMobileNO("1380000000"));
		assertFalse(Regular.isMobileNO("138000000012"));
		assertFalse(Regular.isMobileNO(null));
	}

	@Test
	public void passwordsMixLettersAndDigitsInSixToSixteen() {
		assertTrue(Regular.isPwd("abc123"));
		assertFalse(Regular.isPwd("abcdef"));
		assertFalse(Regular.isPwd("123456"));
		assertFalse(Regular.isPwd("ab12"));
		// Seventeen characters, one past the limit.
		assertFalse(Regular.isPwd("abc123abc123abc12"));
		assertFalse(Regular.isPwd("abc 123"));
	}

	@Test
	public void fifteenDigitIdGetsCenturyAndCheckCharacterAndAnythingElseIsNull() {
		// Expected output is the input with "19" inserted after the sixth digit and "X" appended.
		assertEquals("11010519491231002X", IdcardUtils.conver15CardTo18("110105491231002"));
		assertNull(IdcardUtils.conver15CardTo18(""));
		// A letter within the fifteen characters gives null.
		assertNull(IdcardUtils.conver15CardTo18("11010549123100X"));
		assertNull(IdcardUtils.conver15CardTo18(null));
	}
}
