/*
 * Exercises /friend and /party between several joined players. Requests and invitations are sent,
 * listed, tab-completed, accepted, denied and withdrawn, and the stored friend lists or the
 * PartyManager state are checked after each step. Tab completion is queried through the test
 * server with a partial command line, and the expected lists fix the order of the suggestions. The
 * party test also moves the leader and ends with a quit, so its steps must run in the order
 * written.
 */
package taldatra.files.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;
import taldatra.files.utils.manager.PartyManager;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 14: /friend and its tab completion. Job 15: /party, its tab completion, following the leader, quitting. */
class FriendPartyCommandTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	@Test
	void friendRequestsAreSentListedAcceptedDeniedRetractedAndRemoved() {
		CraftPlayer ann = t.join("Fr_Ann");
		CraftPlayer ben = t.join("Fr_Ben");
		CraftPlayer cid = t.join("Fr_Cid");
		ann.chat("/friend add Fr_Ben");
		ann.chat("/friend add Fr_Cid");
		// A second request to the same player is refused, not stored twice.
		ann.chat("/friend add Fr_Ben");
		assertTrue(TestServer.last(ann).contains("bereits eine Freundschafts-Anfrage gesendet"));
		ann.chat("/friend dispatchs");
		// The dispatch list numbers entries from 1 in send order, so Fr_Cid, asked second, is
		// entry 2 with a retract button.
		assertTrue(ann.getReceived().contains("§a§l2§7. §6Fr_Cid §8[§c§l✖§8] [/friend retract dispatch Fr_Cid] (§cRetract)"), ann.getReceived().toString());
		// Accept completion offers the players who sent a request, and retract completion the
		// players one asked, both in request order.
		assertEquals(Arrays.asList("Fr_Ann"), t.server.tabComplete(ben, "friend accept "));
		assertEquals(Arrays.asList("Fr_Ben", "Fr_Cid"), t.server.tabComplete(ann, "friend retract dispatch "));
		assertEquals(Arrays.asList("remove", "retract", "requests"), t.server.tabComplete(ann, "friend re"));
		ben.chat("/friend accept Fr_Ann");
		assertEquals(Arrays.asList(ben.getUniqueId()), MySQLPlayer.getFriends(ann));
		cid.chat("/friend deny Fr_Ann");
		// The first deny removes the request, so the second finds nothing to deny.
		cid.chat("/friend deny Fr_Ann");
		assertTrue(TestServer.last(cid).contains("hat dir keine Freundschafts-Anfrage gesendet."));
		ann.chat("/friend add Fr_Cid");
		ann.chat("/friend retract dispatch Fr_Cid");
		assertTrue(MySQLPlayer.getFriendRequests(cid).isEmpty());
		ann.chat("/friend remove Fr_Ben");
		assertTrue(MySQLPlayer.getFriends(ann).isEmpty());
		ann.chat("/friend add Fr_Ann");
		assertTrue(TestServer.last(ann).contains("dir selbst keine"));
	}

	@Test
	void aPartyInvitesPromotesKicksTalksFollowsItsLeaderAndEndsOnQuit() {
		PartyManager pm = Main.getInstance().getPartyManager();
		CraftPlayer ann = t.join("Pa_Ann");
		CraftPlayer ben = t.join("Pa_Ben");
		CraftPlayer cid = t.join("Pa_Cid");
		ann.chat("/party invite Pa_Ben");
		assertEquals(Arrays.asList("Pa_Ann"), t.server.tabComplete(ben, "party accept "));
		ben.chat("/party accept Pa_Ann");
		ann.chat("/party invite Pa_Cid");
		cid.chat("/party deny Pa_Ann");
		assertFalse(pm.isInvite(cid));
		ann.chat("/party invite Pa_Cid");
		cid.chat("/party accept Pa_Ann");
		// Members are listed leader first, then in the order they accepted. Pa_Cid appears once,
		// after the denied invitation was sent again.
		assertEquals(Arrays.asList(ann, ben, cid), pm.getPartyPlayer().get(ann).getPlayer());
		// Kick completion leaves out the leader himself.
		assertEquals(Arrays.asList("Pa_Ben", "Pa_Cid"), t.server.tabComplete(ann, "party kick "));
		ben.chat("/party kick Pa_Cid");
		assertTrue(TestServer.last(ben).contains("Du bist kein Partyleiter."));
		ann.chat("/party msg hallo alle");
		assertEquals("§5Party §8┃ §7Pa_Ann §8» hallo alle", TestServer.last(cid));
		ann.chat("/party promote Pa_Ben");
		assertTrue(pm.isPartyLeader(ben));
		ben.chat("/party kick Pa_Cid");
		assertFalse(pm.isInParty(cid));
		t.toLobby(ben);
		// Once Pa_Ben leads and is in the lobby, moving him makes Pa_Ann follow to his position
		// offset by 2 on x and z.
		ben.teleport(t.server.getWorld("world").getSpawnLocation().add(10, 0, 0));
		assertEquals(ben.getLocation().add(2, 0, 2), ann.getLocation());
		// Pa_Ann is no longer leader here, yet her quit still ends the party for Pa_Ben.
		t.server.quit(ann);
		assertFalse(pm.isInParty(ben));
	}

	@Test
	void aPlayerWhoAcceptedAndLeftCanBeInvitedAgain() {
		CraftPlayer ann = t.join("Pi_Ann");
		CraftPlayer ben = t.join("Pi_Ben");
		CraftPlayer cid = t.join("Pi_Cid");
		ann.chat("/party invite Pi_Ben");
		// Accepting with one's own name points at a player without a party and is refused, leaving
		// the real invitation open.
		ben.chat("/party accept Pi_Ben");
		assertTrue(TestServer.last(ben).contains("befindet sich nicht in einer Party."));
		ann.chat("/party invite Pi_Cid");
		ben.chat("/party accept Pi_Ann");
		cid.chat("/party accept Pi_Ann");
		ben.chat("/party leave");
		// After leaving, Pi_Ben can be invited again: the invitation is sent rather than refused.
		ann.chat("/party invite Pi_Ben");
		assertTrue(TestServer.last(ann).contains("§aeine Party-Einladung geschickt."), TestServer.last(ann));
		ann.chat("/party delete");
		assertTrue(TestServer.last(cid).contains("Die Party wurde aufgelöst."));
	}
}
