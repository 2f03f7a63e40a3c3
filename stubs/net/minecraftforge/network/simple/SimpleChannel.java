// Stand-in for Forge's SimpleChannel: hands each message to the server stand-in.
package net.minecraftforge.network.simple;

import java.util.function.Consumer;

public class SimpleChannel {
    private final Consumer<Object> server;

    public SimpleChannel(Consumer<Object> server) {
        this.server = server;
    }

    public <M> void sendToServer(M message) {
        server.accept(message);
    }
}
