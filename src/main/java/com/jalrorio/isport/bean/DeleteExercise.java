package com.jalrorio.isport.bean;

/**
 * The status reply to deleting an exercise (delActivit.html).
 */
public class DeleteExercise extends Result {
	private static final long serialVersionUID = 1L;
}
