// Stand-in for the server's (NMS) World (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/**
 * The server-side world behind a Bukkit world: a name and the entities added to it, found by id
 * (an incoming use-entity packet names its target by id). Building an entity does not add it.
 */
public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds the entity (once) and makes this its world. */
    public synchronized boolean addEntity(Entity entity) {
        entity.world = this;
        if (entities.contains(entity)) {
            return false;
        }
        return entities.add(entity);
    }

    public synchronized boolean removeEntity(Entity entity) {
        return entities.remove(entity);
    }

    /** The entity with that id that was added first, or null if none is in this world. */
    public synchronized Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
