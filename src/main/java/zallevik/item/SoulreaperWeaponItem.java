/*
 * Defines a weapon item whose progression and skill state live in the stack's custom-data
 * compound, which small helpers read and write back. A right-click on the server first tries to
 * spend an offhand item to set one of three tier flags. Otherwise it runs a dash when standing or
 * a multi-target sweep when sneaking, each gated by a tick-based cooldown key. Two further public
 * skills, cleave and judgment, follow the same pattern: check the tier, check the cooldown, then
 * write their state. Hits add extra damage scaled by tier and AP, split between a player-attack
 * source and a second damage source, plus an area burst, and the tooltip recomputes the same
 * formulas for display.
 */
package zallevik.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9886;

public class SoulreaperWeaponItem extends class_1792 {
    // 基础设定：攻击 +5，攻速 -2.6
    private static final float EXTRA_DAMAGE = 5.0f;
    private static final float ATTACK_SPEED = -2.6f;
    /**
     * Each *_CD key stores the game-time tick of the skill's last use as a long. A skill runs only
     * when the current tick minus that value reaches its cooldown: 40, 120, 200 or 600 ticks.
     */
    private static final String SHADOW_STEP_CD = "ShadowStepCD";
    private static final String INFERNO_REAVE_CD = "InfernoReaveCD";
    private static final String VOID_CLEAVE_CD = "VoidCleaveCD";
    private static final String JUDGMENT_CD = "JudgmentCD";
    /**
     * Tier flags are stored booleans and an absent flag reads as false, so a new stack starts with
     * only the dash available.
     */
    private static final String T2_UNLOCKED = "T2Unlocked";
    private static final String T3_UNLOCKED = "T3Unlocked";
    private static final String T4_UNLOCKED = "T4Unlocked";

	public SoulreaperWeaponItem(class_1792.class_1793 settings) {
        // 剑属性 + 耐久 10000
        super(settings.method_66333(class_9886.field_52590, EXTRA_DAMAGE, ATTACK_SPEED).method_7895(10000));
	}

	/**
	 * Always returns true, so every stack of this item shows the enchantment glint whatever its
	 * data holds.
	 */
	@Override
	public boolean method_7886(class_1799 stack) {
		return true;
	}

	@Override
	public class_1799 method_7854() {
		class_1799 stack = new class_1799(this);
		stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		return stack;
	}

	/**
	 * Every value here falls back to a default when its key is absent, so a fresh stack shows ATK
	 * 20, HP +0.0, Pierce 10%, AP +0.0 and Armor +0.
	 */
	@Override
	public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent,
	                         Consumer<class_2561> textConsumer, class_1836 type) {
        // 炫酷标题设计
        textConsumer.accept(class_2561.method_43470("§l§4⚔ THE SOULREAPER ⚔§r"));
        textConsumer.accept(class_2561.method_43470(""));

        // NBT数据计算
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57461();
        boolean t2 = nbt.method_10577(T2_UNLOCKED).orElse(false);
        boolean t3 = nbt.method_10577(T3_UNLOCKED).orElse(false);
        boolean t4 = nbt.method_10577(T4_UNLOCKED).orElse(false);
        double ap = nbt.method_10574("AttackPoints").orElse(0.0);
        // EmeraldHeartsBoost is stored in health units and halved for display, so 6.0 shows as
        // +3.0 hearts.
        double hpHealthUnits = nbt.method_10574("EmeraldHeartsBoost").orElse(0.0);
        double hpHearts = hpHealthUnits / 2.0;
        int armorBonus = nbt.method_10550("ArmorBonus").orElse(0);
        // A stored PiercePercent overrides the formula. Without it the ratio is 0.10 plus 0.15,
        // 0.25 and 0.30 for T2, T3 and T4, capped at 0.80, so T2 alone shows 25 and all three show
        // exactly 80.
        int piercePercent = nbt.method_10550("PiercePercent").orElse((int)Math.round(Math.min(0.80, 0.10 + (t2?0.15:0) + (t3?0.25:0) + (t4?0.30:0)) * 100));

        // 技能列表 - 视觉冲击
        textConsumer.accept(class_2561.method_43470("§l§8[REAPER ARTS]§r"));
        // Shadow Step永久解锁（绿色）
        textConsumer.accept(class_2561.method_43470(" §5☠ §l§dShadow Dash§r §a[UNLOCKED]"));
        // Each tier line reads only its own flag, so a later tier can show as unlocked while an
        // earlier one is still locked.
        textConsumer.accept(class_2561.method_43470(" §6⚡ §l§6Inferno Reave§r " + (t2 ? "§a[UNLOCKED]§r" : "§c[LOCKED]§r")));
        textConsumer.accept(class_2561.method_43470(" §5⚔ §l§5Void Cleave§r " + (t3 ? "§a[UNLOCKED]§r" : "§c[LOCKED]§r")));
        textConsumer.accept(class_2561.method_43470(" §e★ §l§eJudgment§r " + (t4 ? "§a[UNLOCKED]§r" : "§c[LOCKED]§r")));
        textConsumer.accept(class_2561.method_43470(""));

        // 属性显示：ATK = 20 + min(15, AP) + 各段加成，上限 35
        float targetMax = Math.min(35.0f, 20.0f + (float)Math.min(15.0, ap)
                + (t2 ? 3.0f : 0f) + (t3 ? 4.0f : 0f) + (t4 ? 3.0f : 0f));
        // 行1：攻击力 + 额外生命上限
        String line1 = String.format("§c⚔ ATK: §l§c%.0f§r | §a♥ HP: §l§a+%.1f§r", targetMax, hpHearts);
        // 行2：穿透 + AP
        String line2 = String.format("§5🛡 Pierce: §l§5%d%%§r | §6✦ AP: §l§6+%.1f§r", piercePercent, ap);
        // 行3：盔甲值（独立）
        String line3 = String.format("§9⚒ Armor: §l§9+%d§r", armorBonus);
        // ATK uses the same cap as the hit handler: AP 10 with T2 and T3 gives 20+10+3+4=37, shown
        // as 35, and %.0f rounds it to a whole number.
        textConsumer.accept(class_2561.method_43470("§l§8[BONUSES]§r"));
        textConsumer.accept(class_2561.method_43470(line1));
        textConsumer.accept(class_2561.method_43470(line2));
        textConsumer.accept(class_2561.method_43470(line3));
        textConsumer.accept(class_2561.method_43470(""));

        // 底部提示
        textConsumer.accept(class_2561.method_43470("§8\"Forged where souls burn...\"§r"));
	}

	/**
	 * On the client this returns the success result at once without touching the stack; the
	 * unlocks, skills and writes below happen only on the server.
	 */
	@Override
	public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (world.field_9236) return class_1269.field_5812;

    // -----------------------------
    // Leveling via offhand items
    // -----------------------------
        class_1799 offhand = player.method_6079();

        // 检查副手物品进行成长
        if (!offhand.method_7960()) {
            // Unlocks are tried in tier order, but none requires the previous tier. If the
            // matching tier is already set, the check fails, the offhand item is kept and control
            // falls through to the skill branch.
            if (offhand.method_31574(class_1802.field_8603) && !isUnlocked(stack, T2_UNLOCKED)) {
                unlockTier2(stack);
                // The offhand item is consumed only outside creative mode; the unlock and the
                // sound happen either way.
                if (!player.method_31549().field_7477) {
                    offhand.method_7934(1);
                }
                // 音效反馈
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14703, class_3419.field_15248, 1.0f, 1.5f);
                return class_1269.field_5812;
            } else if (offhand.method_31574(class_1802.field_22020) && !isUnlocked(stack, T3_UNLOCKED)) {
                unlockTier3(stack);
                if (!player.method_31549().field_7477) {
                    offhand.method_7934(1);
                }
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_23116, class_3419.field_15248, 1.0f, 0.8f);
                return class_1269.field_5812;
            } else if (offhand.method_31574(class_1802.field_8137) && !isUnlocked(stack, T4_UNLOCKED)) {
                unlockTier4(stack);
                if (!player.method_31549().field_7477) {
                    offhand.method_7934(1);
                }
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14792, class_3419.field_15248, 1.0f, 1.5f);
                return class_1269.field_5812;
            }
        }

		// Standing triggers the dash. Sneaking triggers the sweep, which refuses until T2 is set.
		if (!player.method_5715()) return performShadowStep(world, player, stack);
		return performInfernoReave(world, player, stack);
	}

    // 计数器工具：累加 NBT 长整型计数
    private void addCounter(class_1799 stack, String key, long delta) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57461();
        long cur = nbt.method_10537(key).orElse(0L);
        nbt.method_10544(key, cur + delta);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
	// 自由斩影：基础 20 格（+AP，最多 +4 格），沿视线方向分段冲刺
	private class_1269 performShadowStep(class_1937 world, class_1657 player, class_1799 weapon) {
		// The cooldown is stored on the stack rather than on the player, so it travels with the
		// item.
		long currentTime = world.method_8510();
		long lastUse = getCooldown(weapon, SHADOW_STEP_CD);
		if (currentTime - lastUse < 40) return class_1269.field_5814; // 2秒冷却

		// 计算方向，略微向上偏置
		class_243 lookVec = player.method_5828(1.0f).method_1029();
		class_243 startPos = player.method_19538();
		// The upward bias is 0.02 plus a fifth of the look's upward component, clamped to
		// 0.02–0.06. Looking down gives 0.02, a look y of 0.1 gives 0.04, and any y of 0.2 or more
		// gives 0.06.
		double upBias = Math.max(0.02, Math.min(0.06, 0.02 + Math.max(0.0, lookVec.field_1351) * 0.2));
		class_243 dashDir = new class_243(lookVec.field_1352, lookVec.field_1351 + upBias, lookVec.field_1350).method_1029();

		// 读取 AP：最多 +4 格（20+4=24格）
		class_9279 customData2 = weapon.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt2 = customData2.method_57461();
		double ap = nbt2.method_10574("AttackPoints").orElse(0.0);
		// AP adds at most 4 blocks: AP 2.5 gives 22.5 and AP 10 gives 24.
		double dashDist = 20.0 + Math.min(4.0, ap);
		class_243 targetPos = startPos.method_1019(dashDir.method_1021(dashDist));

		// 存在方块碰撞则提前结束
		class_3965 hitResult = world.method_17742(new class_3959(
			player.method_19538().method_1031(0, player.method_5751(), 0),
			targetPos,
			class_3959.class_3960.field_17558,
			class_3959.class_242.field_1348,
			player));
		// The ray is cast from eye height toward the target point. On a block hit the dash ends at
		// the hit point; otherwise it ends at the full target.
		class_243 finalPos = hitResult.method_17783() == class_239.class_240.field_1332 ? hitResult.method_17784() : targetPos;

		// 武器端分段冲刺：NBT 记录起止与每 tick 位移
		class_9279 customData = weapon.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = customData.method_57461();
		// The move is split into 7 equal steps, so a 21-block path gives a per-tick vector of
		// length 3. Start, end, step vector and step count are stored together, and the clone flag
		// is reset to false for each new dash.
		int dashTicks = 7;
		class_243 delta = finalPos.method_1020(startPos).method_1021(1.0 / dashTicks);
		nbt.method_10569("DashTicks", dashTicks);
		nbt.method_10549("DashVecX", delta.field_1352); nbt.method_10549("DashVecY", delta.field_1351); nbt.method_10549("DashVecZ", delta.field_1350);
		nbt.method_10549("DashStartX", startPos.field_1352); nbt.method_10549("DashStartY", startPos.field_1351); nbt.method_10549("DashStartZ", startPos.field_1350);
		nbt.method_10549("DashEndX", finalPos.field_1352); nbt.method_10549("DashEndY", finalPos.field_1351); nbt.method_10549("DashEndZ", finalPos.field_1350);
		nbt.method_10556("DashClonesSpawned", false);
		weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

		// 音效与标记
		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
			class_3417.field_14703, class_3419.field_15248, 0.8f, 0.6f);
		// 记录位移距离（按整格四舍五入）
		long dist = Math.round(startPos.method_1022(finalPos));
		// Distance is rounded to whole blocks, so a dash shorter than half a block adds nothing to
		// the counter.
		if (dist > 0) addCounter(weapon, "distance", dist);

		// 免疫伤害（10 tick）
		player.field_6008 = 10;

		// The cooldown and usage count are written only after a dash has been set up; a use
		// refused by the cooldown returns the fail result and records nothing.
		setCooldown(weapon, SHADOW_STEP_CD, currentTime);
		// usage counter
		addCounter(weapon, "usesShadowStep", 1);
		return class_1269.field_5812;
	}

	private class_1269 performInfernoReave(class_1937 world, class_1657 player, class_1799 weapon) {
        // Refuses without T2 or within 120 ticks of the last use; otherwise it sets up a staged
        // state on the stack.
        if (!isUnlocked(weapon, T2_UNLOCKED)) return class_1269.field_5814;

        long now = world.method_8510();
        long last = getCooldown(weapon, INFERNO_REAVE_CD);
		if (now - last < 120) return class_1269.field_5814; // 6秒冷却

		// The state is written only on a server world, but the cooldown and counter below are set
		// in either case.
		if (world instanceof class_3218 sw) {
			// 初始化状态机
			class_9279 cd = weapon.method_58695(class_9334.field_49628, class_9279.field_49302);
			class_2487 nbt = cd.method_57461();
			// The initial state is stage 0, a 12-tick timer and sample index 0; the start point is
			// stored at eye height, not at the feet.
			nbt.method_10569("IRStage", 0);
			nbt.method_10569("IRTimer", 12);
			nbt.method_10569("IRSampleIndex", 0);
			nbt.method_10549("IRStartX", player.method_23317()); nbt.method_10549("IRStartY", player.method_23318() + player.method_5751()); nbt.method_10549("IRStartZ", player.method_23321());
			// 收集 20 格范围内最近的目标，最多 15 个
			class_243 c = player.method_19538();
			class_238 box = new class_238(c.method_1031(-20,-20,-20), c.method_1031(20,20,20));
			// Candidates are other living entities inside a 40-block cube around the player's feet
			// that the team check doesn't match. Sorting by squared distance and cutting to 15
			// keeps the nearest ones.
			List<class_1309> list = sw.method_8390(class_1309.class, box, e -> e != player && e.method_5805() && !e.method_5722(player));
			list.sort(Comparator.comparingDouble(e -> e.method_5707(c)));
			if (list.size() > 15) list = list.subList(0, 15);
			// Targets are stored as one comma-joined string of UUIDs; with no targets the stored
			// value is empty.
			String ids = list.stream().map(e -> e.method_5667().toString()).reduce((a,b)->a+","+b).orElse("");
			nbt.method_10582("IRTargets", ids);
			weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

			sw.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.6f);
		}

		setCooldown(weapon, INFERNO_REAVE_CD, now);
        // usage counter
        addCounter(weapon, "usesInferno", 1);
        return class_1269.field_5812;
	}

	// 虚空裂痕：10秒冷却，需要 T3
    public void performVoidCleave(class_1937 world, class_1657 player, class_1799 weapon) {
        // Needs T3 and 200 ticks since the last use. The rift point is placed 2 blocks along the
        // look direction from the feet, and the sequence starts at stage 0 with an 8-tick timer.
        if (!isUnlocked(weapon, T3_UNLOCKED)) return;
        long now = world.method_8510();
        long last = getCooldown(weapon, VOID_CLEAVE_CD);
        if (now - last < 200) return; // 10s
        if (world instanceof class_3218 sw) {
			// 在视线前方 2 格处记录裂隙位置并启动序列
			class_243 pos = player.method_19538();
			class_243 look = player.method_5828(1.0f);
			class_243 rift = pos.method_1019(look.method_1021(2.0));
            class_9279 cd = weapon.method_58695(class_9334.field_49628, class_9279.field_49302);
            class_2487 nbt = cd.method_57461();
            nbt.method_10569("V3Stage", 0); nbt.method_10569("V3Timer", 8);
            nbt.method_10549("VoidX", rift.field_1352); nbt.method_10549("VoidY", rift.field_1351); nbt.method_10549("VoidZ", rift.field_1350);
            weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            // 召唤点音效
            sw.method_8396(null, player.method_24515(), class_3417.field_14981, class_3419.field_15248, 1.2f, 0.6f);
        }
		setCooldown(weapon, VOID_CLEAVE_CD, now);
        // usage counter
        addCounter(weapon, "usesVoid", 1);
	}

	// 凋零裁决：30秒冷却，需要 T4
	public void performReapersJudgment(class_1937 world, class_1657 player, class_1799 weapon) {
        // Needs T4 and 600 ticks since the last use. The search cube is 50 blocks wide, and it
        // uses the same filter as the sweep.
        if (!isUnlocked(weapon, T4_UNLOCKED)) return;
        long currentTime = world.method_8510();
        long lastUse = getCooldown(weapon, JUDGMENT_CD);
		if (currentTime - lastUse < 600) return; // 30秒冷却 - 终极技能

        if (world instanceof class_3218 serverWorld) {
			// 收集 25 格范围内最多 30 个目标，玩家最多 3 名且排在队首，写入队列状态机
				class_243 center = player.method_19538();
				class_238 searchBox = new class_238(
					center.method_1031(-25, -25, -25),
					center.method_1031(25, 25, 25));
				List<class_1309> allTargets = world.method_8390(
					class_1309.class,
					searchBox,
					entity -> entity != player && entity.method_5805() && !entity.method_5722(player));

				allTargets.sort(Comparator.comparingDouble(e -> e.method_5707(center)));

				// Players and other entities are split after the nearest-first sort, so both lists
				// stay nearest-first. At most 3 players go first, then other entities fill the
				// queue up to 30. With 5 players and 40 mobs, the queue holds the 3 nearest
				// players and the 27 nearest mobs.
				List<String> playerIds = new ArrayList<>();
				List<String> mobIds = new ArrayList<>();
				for (class_1309 e : allTargets) {
					if (e instanceof class_1657) {
						if (playerIds.size() < 3) playerIds.add(e.method_5667().toString());
					} else {
						mobIds.add(e.method_5667().toString());
					}
				}

				List<String> ids = new ArrayList<>();
				ids.addAll(playerIds);
				for (int i = 0; ids.size() < 30 && i < mobIds.size(); i++) {
					ids.add(mobIds.get(i));
				}

			// 初始化队列状态机
				class_9279 customData = weapon.method_58695(class_9334.field_49628, class_9279.field_49302);
				class_2487 nbt = customData.method_57461();
				// The queue is a comma-joined UUID string. The index, dash ticks and hit-stop
				// start at 0, JActive marks the sequence as running, and the 20-tick charge comes
				// before it.
				String queue = String.join(",", ids);
				nbt.method_10582("JQueue", queue);
				nbt.method_10569("JIndex", 0);
				nbt.method_10569("JDashTicks", 0);
				nbt.method_10569("JHitStop", 0);
				nbt.method_10556("JActive", true);
                // 蓄力时间 20 tick
                nbt.method_10569("JCharge", 20);
				weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

				// The player gets an upward push of 1.2 when the sequence starts.
				player.method_5762(0.0, 1.2, 0.0);
				player.field_6037 = true;

				serverWorld.method_8396(null, player.method_24515(),
					class_3417.field_14671, class_3419.field_15248, 0.7f, 1.2f);
		}

		setCooldown(weapon, JUDGMENT_CD, currentTime);
        // usage counter
        addCounter(weapon, "usesJudgment", 1);
	}

    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Only a player attacker gets the bonus damage, burst and delayed blast; any other
        // attacker leaves the method with nothing done.
        if (attacker instanceof class_1657 player) {
        class_1937 world = player.method_37908();
        if (world.field_9236) return; // 仅服务端：按穿透比例拆分额外伤害，AP 影响攻击力
        class_3218 sw = (class_3218) world;
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57461();

        boolean t2 = nbt.method_10577(T2_UNLOCKED).orElse(false);
        boolean t3 = nbt.method_10577(T3_UNLOCKED).orElse(false);
        boolean t4 = nbt.method_10577(T4_UNLOCKED).orElse(false);
        double ap = nbt.method_10574("AttackPoints").orElse(0.0);

        // 攻击力构造：20 + T份额 + min(15,AP)，上限 35
        float tierBonus = 0f;
        if (t2) tierBonus += 3.0f;
        if (t3) tierBonus += 4.0f;
        if (t4) tierBonus += 3.0f;
        // Same formula as the tooltip: AP 15 with all tiers gives 20+10+15=45, capped to 35.
        float targetDamage = Math.min(35.0f, 20.0f + tierBonus + (float)Math.min(15.0, ap));

        // 统一按“穿透比例”拆分伤害（NBT为真源）
        // 基础攻击按 12 计
        float baseAssumed = 12f;
        // Only the amount above 12 is dealt here, so a fresh stack aiming at 20 deals 8 extra.
        float extra = Math.max(0.0f, targetDamage - baseAssumed);
        if (extra > 0.0f) {
            // The extra is split by the tier ratio. With no tiers, 8 extra becomes 0.8 pierce and
            // 7.2 normal; at the 0.80 cap, 23 extra becomes 18.4 pierce and 4.6 normal. The normal
            // part is a player attack, and the pierce part uses the world's other damage source.
            float pierceRatio = 0.10f + (t2? 0.15f:0) + (t3? 0.25f:0) + (t4? 0.30f:0);
            if (pierceRatio > 0.80f) pierceRatio = 0.80f;
            float pierce = extra * pierceRatio;
            float normal = extra - pierce;
            if (normal > 0.0f) target.method_64397(sw, player.method_48923().method_48802(player), normal);
            if (pierce > 0.0f) target.method_64397(sw, sw.method_48963().method_48829(), pierce);
            // 统计总伤害（向上取整）
            addCounter(stack, "damageDealt", (long)Math.ceil(extra));
        }

        // 攻击命中时提供简短的视觉效果
        class_243 c = target.method_19538().method_1031(0, 0.5, 0);
        // Thirty-two points spaced π/16 apart make one full circle of radius 1.2 around the
        // target, half a block up, and each point spawns two particle types.
        for (int i = 0; i < 32; i++) {
            double a = i * (Math.PI / 16.0);
            double rx = c.field_1352 + Math.cos(a) * 1.2;
            double rz = c.field_1350 + Math.sin(a) * 1.2;
            sw.method_65096(class_2398.field_11227, rx, c.field_1351, rz, 1, 0, 0, 0, 0);
            sw.method_65096(class_2398.field_38908, rx, c.field_1351, rz, 1, 0, 0, 0, 0);
						}
							world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.8f, 0.8f);

						// 命中位置的范围伤害，并记录 16 tick 后的延迟爆炸
            class_243 epos = target.method_19538();
            float aoeDmg = 8.0f;
            // The burst ratio is 0.30 plus 0.10 per tier, so all three tiers reach the 0.60 cap
            // exactly. With T2 only, the 8 damage splits into 3.2 pierce and 4.8 normal for each
            // entity in range.
            float aoePierceRatio = Math.min(0.60f, 0.30f + (t2?0.10f:0)+(t3?0.10f:0)+(t4?0.10f:0));
						class_238 aoe = new class_238(epos.field_1352-2.5, epos.field_1351-1.0, epos.field_1350-2.5, epos.field_1352+2.5, epos.field_1351+2.0, epos.field_1350+2.5);
						// The 5×3×5 box around the hit target excludes only the attacker and
						// requires entities to be alive, so the struck target itself and any
						// teammates also take the burst.
						var nearby = sw.method_8390(class_1309.class, aoe, e -> e != player && e.method_5805());
            for (class_1309 e : nearby) {
                float pier = aoeDmg * aoePierceRatio;
                float norm = aoeDmg - pier;
                if (norm > 0.0f) e.method_64397(sw, player.method_48923().method_48802(player), norm);
                if (pier > 0.0f) e.method_64397(sw, sw.method_48963().method_48829(), pier);
            }
						sw.method_65096(class_2398.field_11236, epos.field_1352, epos.field_1351 + 0.3, epos.field_1350, 20, 0.5, 0.5, 0.5, 0.02);
						sw.method_65096(class_2398.field_38908, epos.field_1352, epos.field_1351 + 0.3, epos.field_1350, 12, 1.2, 0.2, 1.2, 0.0);
						world.method_60511(null, epos.field_1352, epos.field_1351, epos.field_1350, class_3417.field_15152, class_3419.field_15248, 0.6f, 1.0f);
						// 重新读取，保留上面写入的计数
						nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
						// 标记延迟爆炸任务（独立计时器）
						nbt.method_10569("DelayedExplodeTicks", 16);
						// The pending blast is stored 0.3 above the target's feet, matching the
						// burst particles; a new hit overwrites the timer and position of any
						// blast still pending.
						nbt.method_10549("DelayedExplodeX", epos.field_1352);
						nbt.method_10549("DelayedExplodeY", epos.field_1351 + 0.3);
						nbt.method_10549("DelayedExplodeZ", epos.field_1350);
						stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        }
    }
	// 等级解锁方法
	public static void unlockTier2(class_1799 stack) {
		// The tier setters are static and only set their flag. They don't check earlier tiers or
		// consume items, so each caller decides what an unlock costs.
		setUnlocked(stack, T2_UNLOCKED, true);
	}
	
	public static void unlockTier3(class_1799 stack) {
		setUnlocked(stack, T3_UNLOCKED, true);
	}
	
	public static void unlockTier4(class_1799 stack) {
		setUnlocked(stack, T4_UNLOCKED, true);
	}
	
	// 内部辅助方法
	private long getCooldown(class_1799 stack, String key) {
		// An absent cooldown key reads as tick 0.
		class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = customData.method_57461();
		return nbt.method_10537(key).orElse(0L);
	}

	/**
	 * Stores the tick as a long and writes the whole compound back as a new component.
	 */
	private void setCooldown(class_1799 stack, String key, long value) {
		class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = customData.method_57461();
		nbt.method_10544(key, value);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}
	
	private boolean isUnlocked(class_1799 stack, String key) {
		class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = customData.method_57461();
		// An absent flag reads as false, so a stack without custom data counts as locked.
		return nbt.method_10577(key).orElse(false);
	}
	
	/**
	 * Static so that the static tier setters can call it; it writes the flag and stores the
	 * compound back.
	 */
	private static void setUnlocked(class_1799 stack, String key, boolean value) {
		class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = customData.method_57461();
		nbt.method_10556(key, value);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}
}
