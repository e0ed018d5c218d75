/*
 * Immutable value pairing a string id with a work state kept as an int code. equals and hashCode
 * compare both fields, and toString turns the code back into a WorkInfo.State name.
 */
package app.payment;

import androidx.work.WorkInfo;

import kotlin.jvm.internal.Intrinsics;

import hashing.HashCodes;

import validation.ValidationUtils;

public final class IdAndState {
    public final String id;
    public final int state;

    public IdAndState(int state, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ValidationUtils.checkValue(state, "state");
        this.id = id;
        this.state = state;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IdAndState)) {
            return false;
        }
        IdAndState other = (IdAndState) o;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        return this.state == other.state;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the id hash plus the state hash, so instances with equal fields
        // hash alike, and the same id with a different state differs only in the state term.
        int result = this.id.hashCode() * 31;
        return HashCodes.hash(this.state) + result;
    }

    // state is a WorkInfo.State kept as its ordinal plus one (0 would be null, which the
    // constructor refuses).
    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + WorkInfo.State.values()[this.state - 1] + ')';
    }
}
