/*
 * Holds app-wide settings for ad pacing, click delays and the rate dialog, plus arrays of letter
 * string resources. The top-level vars are mutable, unsynchronised state shared by any code that
 * imports this package. The four level arrays split arrayLetterAll, in order and without overlap,
 * into groups of seven.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import tfe.mobilesoft.alphabet.arabic.R

/**
 * Starts at 0L, meaning no time has been recorded yet.
 */
var lastTimeShowInterstitial = 0L

var countClickToShowInterstitialAds = 0
const val LIMIT_CLICK_SHOW_INTERSTITIAL = 10
/**
 * Evaluates to the Int 180000, which is three minutes when read as milliseconds.
 */
const val INTERSTITIAL_INTERVAL = 60*1000*3 //3 mins

/**
 * These delays are Int, the same type as the millis parameter of Utils.delay.
 */
const val DELAY_WHEN_WRONG_ANSWER = 350
const val DELAY_CLICK_QUIZ = 700
const val DELAY_CLICK_NAVIGATE_NAVIGATION = 200
const val DELAY_CLICK_BUTTON_PURCHASE = 700
const val DELAY_CLICK_CHART = 400

const val LIMIT_SHOW_RATE_DIALOG = 20

/**
 * Holds 28 entries, and index i holds letter_i, so position and resource number match.
 */
val arrayLetterAll = arrayOf(
    R.string.letter_0,
    R.string.letter_1,
    R.string.letter_2,
    R.string.letter_3,
    R.string.letter_4,
    R.string.letter_5,
    R.string.letter_6,
    R.string.letter_7,
    R.string.letter_8,
    R.string.letter_9,
    R.string.letter_10,
    R.string.letter_11,
    R.string.letter_12,
    R.string.letter_13,
    R.string.letter_14,
    R.string.letter_15,
    R.string.letter_16,
    R.string.letter_17,
    R.string.letter_18,
    R.string.letter_19,
    R.string.letter_20,
    R.string.letter_21,
    R.string.letter_22,
    R.string.letter_23,
    R.string.letter_24,
    R.string.letter_25,
    R.string.letter_26,
    R.string.letter_27
)

/**
 * Levels 1 to 4 each take seven consecutive letters, and 4 × 7 = 28 covers arrayLetterAll exactly.
 */
val arrayLetterLevel1 = arrayOf(
    R.string.letter_0,
    R.string.letter_1,
    R.string.letter_2,
    R.string.letter_3,
    R.string.letter_4,
    R.string.letter_5,
    R.string.letter_6
)

val arrayLetterLevel2 = arrayOf(
    R.string.letter_7,
    R.string.letter_8,
    R.string.letter_9,
    R.string.letter_10,
    R.string.letter_11,
    R.string.letter_12,
    R.string.letter_13
)

val arrayLetterLevel3 = arrayOf(
    R.string.letter_14,
    R.string.letter_15,
    R.string.letter_16,
    R.string.letter_17,
    R.string.letter_18,
    R.string.letter_19,
    R.string.letter_20
)
val arrayLetterLevel4 = arrayOf(
    R.string.letter_21,
    R.string.letter_22,
    R.string.letter_23,
    R.string.letter_24,
    R.string.letter_25,
    R.string.letter_26,
    R.string.letter_27
)
