package com.ralvano.util;

public class RasDateIsError extends Exception{

	public RasDateIsError(String message){
		super(message);
	}
}
