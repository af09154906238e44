/*
 * Checked exception that carries only a message.
 */
package com.ralvano.util;

public class RsaDataIsError extends Exception{

	public RsaDataIsError(String message){
		super(message);
	}
}
