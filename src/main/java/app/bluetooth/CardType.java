/*
 * Enumerates four card kinds, ALL_CARD through RF_CARD, which are passed to
 * SwipeListener.onCardType.
 */
package app.bluetooth;

public enum CardType {
    ALL_CARD,
    MAGNETIC_CARD,
    IC_CARD,
    RF_CARD;

}
