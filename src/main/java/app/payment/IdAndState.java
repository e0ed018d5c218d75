package app.payment;

import checks.NullChecks;

import hashing.HashCodes;

import validation.ValidationUtils;

public final class IdAndState {
    public final String id;
    public final int state;

    public IdAndState(int state, String id) {
        NullChecks.requireParam(id, "id");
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
        if (!NullChecks.areEqual(this.id, other.id)) {
            return false;
        }
        return this.state == other.state;
    }

    @Override
    public final int hashCode() {
        int result = this.id.hashCode() * 31;
        return HashCodes.hash(this.state) + result;
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + org.bouncycastle.jcajce.provider.digest.a_2.A(this.state) + ')';
    }
}
