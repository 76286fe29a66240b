// Stand-in for the server's (NMS) PacketPlayInClientCommand (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** A client's command to the server, e.g. the request to respawn after death. */
public class PacketPlayInClientCommand implements Packet<Object> {

    public enum EnumClientCommand {
        PERFORM_RESPAWN
    }

    private final EnumClientCommand command;

    public PacketPlayInClientCommand(EnumClientCommand command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "PacketPlayInClientCommand{" + command + "}";
    }
}
