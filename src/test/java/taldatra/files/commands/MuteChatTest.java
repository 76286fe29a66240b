/*
 * Checks lobby chat formatting by rank and the /mute, /unmute and /globalmute commands. Players
 * chat from the lobby, and the tests read what others receive and what MySQLPlayer stores. Chat
 * reaches only players in the sender's world, so most players are moved to the lobby first while
 * one stays behind and must see nothing.
 */
package taldatra.files.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 13: /mute, /unmute, /globalmute and lobby chat by rank, per world in BungeeCord mode (the default). */
class MuteChatTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		// The global mute flag is read through a static method, so it is switched back off before
		// stopping and later tests begin with chat open.
		if (MuteCommand.isGlobalMute()) {
			t.server.consoleCommand("globalmute");
		}
		t.stop();
	}

	private CraftPlayer inLobby(String name) {
		return t.toLobby(t.join(name));
	}

	@Test
	void chatShowsTheRankInTheSendersWorldAndAMutedPlayerIsBlocked() {
		CraftPlayer mod = inLobby("Mu_Mod");
		CraftPlayer vip = inLobby("Mu_Vip");
		CraftPlayer far = t.join("Mu_Far");
		t.server.grant(vip.getUniqueId(), "rank.vip");
		t.server.grant(mod.getUniqueId(), "ls.mute");
		t.server.grant(mod.getUniqueId(), "ls.unmute");
		// A ranked sender gets "&" colour codes turned into "§" and a coloured rank prefix. The
		// plain player's "&a" on the next lines is shown as typed.
		vip.chat("hi &agrün 100%");
		assertEquals("§3VIP §8| §3Mu_Vip §8§l⌘ §7hi §agrün 100%", TestServer.last(mod));
		mod.chat("&aplain");
		assertEquals("§7Mu_Mod §8§l⌘ §7&aplain", TestServer.last(vip));
		// Mu_Far never left the join world, so no chat line, marked by ⌘, reaches him.
		assertFalse(far.getReceived().stream().anyMatch(l -> l.contains("⌘")));
		mod.chat("/mute Mu_Vip spam links");
		assertTrue(MySQLPlayer.isMuted(vip));
		// Everything after the name forms the reason, so "spam links" is kept as two words.
		assertTrue(TestServer.last(vip).endsWith("Grund: §espam links§7."), TestServer.last(vip));
		vip.chat("blocked");
		assertTrue(TestServer.last(vip).contains("Du bist gemutet!"));
		assertFalse(TestServer.last(mod).contains("blocked"));
		mod.chat("/unmute Mu_Vip");
		assertFalse(MySQLPlayer.isMuted(vip));
	}

	@Test
	void muteRefusesSelfUnknownNamesAndNoReasonAndWorksFromTheConsole() {
		CraftPlayer op = t.joinOp("Mu_Op");
		CraftPlayer bob = t.join("Mu_Bob");
		// The permission check comes before the self-mute check that the operator hits next.
		bob.chat("/mute Mu_Op x");
		assertTrue(TestServer.last(bob).contains("Berechtigung"));
		op.chat("/mute Mu_Op x");
		assertTrue(TestServer.last(op).contains("nicht selber muten"));
		op.chat("/mute Nobody x");
		assertTrue(TestServer.last(op).contains("§6Nobody §cwurde nicht gefunden."));
		// Without a reason the usage line is sent instead of muting.
		op.chat("/mute Mu_Bob");
		assertTrue(TestServer.last(op).endsWith("/mute <Player> <Reason>"));
		t.server.consoleCommand("mute Mu_Bob console reason");
		assertTrue(MySQLPlayer.isMuted(bob));
		t.server.consoleCommand("unmute Mu_Bob");
		assertFalse(MySQLPlayer.isMuted(bob));
	}

	@Test
	void aMutedYoutuberStaysSilentDuringGlobalMute() {
		CraftPlayer op = inLobby("Mu_Boss");
		op.setOp(true);
		CraftPlayer yt = inLobby("Mu_Tuber");
		t.server.grant(yt.getUniqueId(), "rank.youtuber");
		// A personal mute outranks the youtuber exemption from global mute: the line is blocked
		// and the muted reply is sent.
		op.chat("/mute Mu_Tuber spam");
		op.chat("/globalmute");
		yt.chat("leak");
		assertFalse(op.getReceived().stream().anyMatch(l -> l.contains("leak")));
		assertTrue(TestServer.last(yt).contains("Du bist gemutet!"));
	}

	@Test
	void globalMuteLetsOnlyYoutubersAndAboveChat() {
		CraftPlayer op = inLobby("Mu_Admin");
		op.setOp(true);
		CraftPlayer yt = inLobby("Mu_Yt");
		CraftPlayer bob = inLobby("Mu_Plain");
		t.server.grant(yt.getUniqueId(), "rank.youtuber");
		op.chat("/globalmute");
		bob.chat("quiet");
		assertTrue(TestServer.last(bob).contains("Der §6Globalmute §7ist §aaktiv§7."));
		assertFalse(TestServer.last(op).contains("quiet"));
		yt.chat("loud");
		// During global mute a youtuber's line still reaches plain players, with the YT prefix.
		assertEquals("§5YT §8| §5Mu_Yt §8§l⌘ §7loud", TestServer.last(bob));
		t.server.consoleCommand("globalmute");
		assertFalse(MuteCommand.isGlobalMute());
		bob.chat("free");
		assertEquals("§7Mu_Plain §8§l⌘ §7free", TestServer.last(op));
	}
}
