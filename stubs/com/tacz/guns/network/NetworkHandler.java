// Stand-in for TaCZ's NetworkHandler: its channel reaches the server stand-in, which prints each message and
// handles it on the player's inventory, shared with the client as in a single-player game.
package com.tacz.guns.network;

import com.tacz.guns.network.message.ClientMessageRefitGun;

import net.minecraft.client.Minecraft;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    public static final SimpleChannel CHANNEL = new SimpleChannel(message -> {
        System.out.println("[server] " + message);
        ((ClientMessageRefitGun) message).handle(Minecraft.m_91087_().f_91074_.m_150109_());
    });
}
