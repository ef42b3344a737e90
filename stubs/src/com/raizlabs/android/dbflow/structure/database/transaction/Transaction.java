// Stand-in for DBFlow's Transaction: runs an ITransaction in a database transaction on the one
// background thread that all asynchronous database work shares
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Transaction {
    private static final Executor QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final Builder builder;

    private Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        QUEUE.execute(() -> builder.definition.executeTransaction(builder.transaction));
    }

    /**
     * Takes no success or error callback, unlike DBFlow's Builder.
     */
    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition definition;

        public Builder(ITransaction transaction, DatabaseDefinition definition) {
            this.transaction = transaction;
            this.definition = definition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
