package com.garvivex;

/**
 * The player of the game, handed to the screen manager when the game starts.
 */
public class Player {
}
