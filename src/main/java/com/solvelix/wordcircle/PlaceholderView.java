package com.solvelix.wordcircle;

/**
 * Adds nothing to Validator.
 */
class PlaceholderView extends Validator
{
}
