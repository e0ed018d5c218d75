package app.util2;

import com.anupkumarpanwar.scratchview.ScratchView;

/**
 * A listener whose kind picks its job. Kind 0 watches the cashback card's scratch cover
 * (AppUtils.showCashbackDialog): once half of it is scratched away, the rest is uncovered.
 */
public final class RdServiceParser implements ScratchView.IRevealListener {
    public final int kind;

    public RdServiceParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onRevealed(ScratchView scratchView) {
        // The card is fully shown; the dialog stays open until the user closes it.
    }

    @Override
    public final void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        if (percent >= 0.5f) {
            scratchView.reveal();
        }
    }
}
