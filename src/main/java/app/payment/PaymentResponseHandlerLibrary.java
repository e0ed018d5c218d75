/*
 * Four untyped slots (owner, target, source, payload) mean something different in each
 * constructor, and kind records which constructor ran: 0 database statements, 2 emoji metadata, 8
 * token wrapper, 9 balancer, 10 channel holder. The two execute methods fit only kind 0, where
 * owner is the database.
 */
package app.payment;

import android.graphics.Typeface;

import androidx.appcompat.view.menu.d_2;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.w_2;

import balancer.PolicyRegistry;

import channel.BalancerHelper;
import channel.ChannelOwner;
import channel.PolicySpec;

import db.WriteDatabase;

import validation.ValidationUtils;

import java.util.HashSet;

import metadata.MetadataList;

import provider.BalancerProvider;

import sql.SqlStatement;

import token.TokenSource;

import tokenwrap.TokenWrapper;

/**
 * Library internals that came along in PaymentResponseHandler: Room's statement execution, the
 * emoji metadata index, gRPC's load-balancer and channel holders and a token wrapper. No app code
 * reaches them; they stay out of the build.
 */
public final class PaymentResponseHandlerLibrary {
    public int kind;
    public Object owner;
    public Object target;
    public Object source;
    public Object payload;

    /**
     * Binds id as parameter 1, or SQL NULL when id is null, and runs it in a transaction. If
     * executeUpdate throws, setTransactionSuccessful is skipped, so endTransaction rolls back; the
     * finally block passes the statement back to source through s either way.
     */
    public final void executeWithId(String id) {
        ((WriteDatabase)this.owner).checkAccess();
        SqlStatement statement = ((d_2)this.source).c();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        ((WriteDatabase)this.owner).beginTransaction();
        try {
            statement.executeUpdate();
            ((WriteDatabase)this.owner).setTransactionSuccessful();
            return;
        } finally {
            ((WriteDatabase)this.owner).endTransaction();
            ((d_2)this.source).s(statement);
        }
    }

    /**
     * Follows the same transaction pattern as executeWithId, but uses payload's statement and
     * binds no arguments.
     */
    public final void executeWithoutArgs() {
        ((WriteDatabase)this.owner).checkAccess();
        SqlStatement statement = ((d_2)this.payload).c();
        ((WriteDatabase)this.owner).beginTransaction();
        try {
            statement.executeUpdate();
            ((WriteDatabase)this.owner).setTransactionSuccessful();
            return;
        } finally {
            ((WriteDatabase)this.owner).endTransaction();
            ((d_2)this.payload).s(statement);
        }
    }

    /**
     * For kind 2, target reserves two chars per entry because Character.toChars writes one char
     * for a BMP codepoint and two for a supplementary one. For example, U+1F600 at i = 1 fills
     * slots 2 and 3. Each entry must have b() greater than zero before it is added to source over
     * 0 to b() - 1.
     */
    public PaymentResponseHandlerLibrary(Typeface typeface, MetadataList metadataList) {
        kind = 2;
        this.payload = typeface;
        this.owner = metadataList;
        source = new w_2(1024);
        this.target = new char[((MetadataList)this.owner).size() * 2];
        int count = ((MetadataList)this.owner).size();
        for (int i = 0; i < count; i++) {
            q_2 metadata = new q_2(this, i);
            Character.toChars(metadata.c(), (char[])this.target, i * 2);
            com.bumptech.glide.d_2.n(metadata.b() > 0, "invalid metadata codepoint length");
            ((w_2)source).a(metadata, 0, metadata.b() - 1);
        }
    }

    /**
     * For kind 9, the policy is looked up by name in policySpec's registry. An unknown name throws
     * IllegalStateException before any balancer exists; otherwise target holds the balancer that
     * the provider builds for helper.
     */
    public PaymentResponseHandlerLibrary(PolicySpec policySpec, BalancerHelper helper) {
        kind = 9;
        payload = policySpec;
        this.owner = helper;
        PolicyRegistry registry = policySpec.registry;
        String policyName = policySpec.policyName;
        BalancerProvider provider = registry.getProvider(policyName);
        source = provider;
        if (provider == null) {
            throw new IllegalStateException(ValidationUtils.concat("Could not find policy '", policyName,
                    "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
        target = provider.newBalancer(helper);
    }

    /**
     * For kind 10, owner is a fresh plain Object and target starts as an empty HashSet.
     */
    public PaymentResponseHandlerLibrary(ChannelOwner channelOwner) {
        kind = 10;
        payload = channelOwner;
        owner = new Object();
        target = new HashSet<>();
    }

    /**
     * flags is ignored.
     */
    public PaymentResponseHandlerLibrary(ChannelOwner channelOwner, int flags) {
        this(channelOwner);
    }

    /**
     * For kind 0, source and payload hold the statements used by executeWithId and
     * executeWithoutArgs, both built on database.
     */
    public PaymentResponseHandlerLibrary(WriteDatabase database) {
        kind = 0;
        this.owner = database;
        target = new EntityAdapter(this, database, 4);
        source = new DatabaseStatement(database, 0);
        payload = new DatabaseStatement(database, 1);
    }

    /**
     * For kind 8, source keeps the token source and target wraps it.
     */
    public PaymentResponseHandlerLibrary(TokenSource tokenSource) {
        kind = 8;
        this.source = tokenSource;
        target = new TokenWrapper(tokenSource);
    }
}
