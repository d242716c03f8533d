/*
 * Checks what the mod sets up at load: the weapon is the item registered under its id, stacks to
 * one, has 10000 durability and is added to the combat group, and the fall-damage mixin cancels a
 * fall only while the weapon is held.
 */
package zallevik;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_7706;

import standin.Game;

class ModLoadTest {
    @Test
    void itemIsRegisteredAndInTheCombatGroup() {
        class_1792 item = Game.item("soulreaper-weapon-nnncwmxw:zallevik");
        assertSame(SoulreaperWeapon.SoulreaperWeapon_ITEM, item);
        assertEquals(1, item.maxCount());
        assertEquals(10000, item.maxDamage());
        FabricItemGroupEntries combat = new FabricItemGroupEntries();
        // Running the event's invoker on a new entries object collects what the registered
        // listeners add.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).invoker().modifyEntries(combat);
        assertTrue(combat.items.contains(item));
    }

    @Test
    void mixinCancelsFallDamageOnlyWhileHoldingTheWeapon() {
        Game game = new Game();
        assertTrue(game.fall(10));
        assertEquals(13.0f, game.player.getHealth());
        game.give(SoulreaperWeapon.SoulreaperWeapon_ITEM, 1);
        // fall returns false once the damage is cancelled, and health stays at 13.
        assertFalse(game.fall(10));
        assertEquals(13.0f, game.player.getHealth());
    }
}
