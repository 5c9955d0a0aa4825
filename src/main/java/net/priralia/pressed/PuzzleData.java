package net.priralia.pressed;

/**
 * The type of the panel's puzzle data table, which holds nothing.
 */
public class PuzzleData {
}
