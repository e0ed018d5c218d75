/*
 * Callback interface through which swipe-reader events reach the app. It covers lifecycle steps,
 * errors as int codes, text messages, tag lists, result and record maps, and the detected
 * CardType.
 */
package app.bluetooth;

import java.util.List;
import java.util.Map;

public interface SwipeListener {

    void onStart();

    void onError(int code);

    void onMessage(String message);

    void onTagList(List tags);

    void onResult(Map result);

    void onCardType(CardType cardType);

    void onStop();

    void onDisplay(String text);

    void onRecord(Map record);

    void onCancel();

    void onUpdate(Map data);

    void onOpen();

    void onClose();

    void onReady();

    void onTimeout();

    void onComplete();

    void onRetry();

    void onReset();
}
