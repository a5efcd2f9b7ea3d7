/*
 * Builds the mod's language file for one locale from a fixed table of translation keys. The single
 * chinese flag picks the Chinese or the English text for every key. LanguageProvider calls
 * addTranslations during data generation, and each add call records one key with its text. The
 * keys must match the ones other code passes to Component.translatable, such as the tooltip keys
 * that StarlightTooltipEvents appends.
 */
package com.vellarex.ultraenchantment.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/** 语言文件生成。 */
public class UELang extends LanguageProvider {
    /**
     * Set once per instance and read for every entry. When it is false, the English text is
     * written whatever locale was given.
     */
    private final boolean chinese;

    /**
     * locale names the output file. The chinese flag must agree with it, because nothing here
     * checks that the two are paired correctly.
     */
    public UELang(PackOutput output, String locale, boolean chinese) {
        // "ultraenchantment" is the namespace the file is written under, and it matches the prefix
        // used in every key below.
        super(output, "ultraenchantment", locale);
        this.chinese = chinese;
    }

    @Override
    protected void addTranslations() {
        // The block key names the block and its item, while the container key is the title of the
        // table's screen; both carry the same text.
        add("block.ultraenchantment.starlight_table", chinese ? "星光附魔台" : "Starlight Enchanting Table");
        add("container.ultraenchantment.starlight_table",
                chinese ? "星光附魔台" : "Starlight Enchanting Table");

        // 星光附魔台 GUI
        add("gui.ultraenchantment.starlight.title", chinese ? "星光附魔台 · 星图" : "Starlight Table · Star Chart");
        add("gui.ultraenchantment.starlight.empty", chinese ? "放入一件带附魔的物品" : "Insert an enchanted item");
        add("gui.ultraenchantment.starlight.select", chinese ? "点击一颗星查看详情" : "Click a star for details");
        add("gui.ultraenchantment.starlight.offering", chinese ? "祭品" : "Offering");
        add("gui.ultraenchantment.starlight.material", chinese ? "材料" : "Material");
        // The two %s are filled in order by the caller's arguments. Both languages use the same
        // pattern, so the argument order is identical in each.
        add("gui.ultraenchantment.starlight.material_cost", chinese ? "%s × %s" : "%s × %s");
        add("gui.ultraenchantment.starlight.not_enough_material", chinese ? "材料不足" : "Not enough materials");
        add("gui.ultraenchantment.starlight.current", chinese ? "当前节点" : "Current node");
        add("gui.ultraenchantment.starlight.upgrade", chinese ? "提升等级" : "Upgrade");
        add("gui.ultraenchantment.starlight.upgrade_cost", chinese ? "消耗 %s 级经验" : "Costs %s XP levels");
        add("gui.ultraenchantment.starlight.light", chinese ? "点亮此星" : "Light this star");
        add("gui.ultraenchantment.starlight.requires", chinese ? "需要前置等级 %s" : "Requires level %s");
        add("gui.ultraenchantment.starlight.cost", chinese ? "消耗 %s 级经验" : "Costs %s XP levels");
        // %% prints a literal percent sign after formatting. With the arguments 12 and 20, the
        // English text reads "XP 12 (-20%)".
        add("gui.ultraenchantment.starlight.cost_discount",
                chinese ? "经验 %s 级 (-%s%%)" : "XP %s (-%s%%)");
        add("gui.ultraenchantment.starlight.shelves", chinese ? "书架 %s/%s" : "Shelves %s/%s");
        add("gui.ultraenchantment.starlight.shelf_discount",
                chinese ? "经验 -%s%%" : "XP -%s%%");
        add("gui.ultraenchantment.starlight.shelf_hint",
                chinese ? "摆书架降经验" : "Shelves cut XP");
        add("gui.ultraenchantment.starlight.chance",
                chinese ? "成功率 %s%%" : "Success %s%%");
        add("gui.ultraenchantment.starlight.unreachable",
                chinese ? "不可达：先点亮前置星" : "Unreachable: light the predecessor first");
        add("gui.ultraenchantment.starlight.max_level", chinese ? "已满级" : "Max level");
        add("gui.ultraenchantment.starlight.success", chinese ? "星点点亮：%s" : "Star lit: %s");
        add("gui.ultraenchantment.starlight.failure", chinese ? "星光黯淡，这次没有成功" : "The star dims; the attempt failed");
        // Two arguments give the smallest and largest level loss. With 1 and 3, the English text
        // reads "Failure: -1~3 levels".
        add("gui.ultraenchantment.starlight.failure_drop", chinese ? "失败：等级 -%s~%s" : "Failure: -%s~%s levels");
        // Three arguments: the enchantment name, the levels lost and the level that remains. Both
        // languages keep them in that order.
        add("gui.ultraenchantment.starlight.failure.drop",
                chinese ? "进阶失败：%s 等级 -%s（当前 %s 级）"
                        : "Evolution failed: %s -%s levels (now %s)");
        add("gui.ultraenchantment.starlight.failure.no_drop",
                chinese ? "进阶失败，等级已是最低" : "Evolution failed; level is already at minimum");
        add("tooltip.ultraenchantment.starlight.from", chinese ? "进阶自：" : "Evolved from: ");
        add("tooltip.ultraenchantment.starlight.to", chinese ? "可进阶为：" : "Can evolve into: ");
        add("tooltip.ultraenchantment.starlight.terminal", chinese ? "已是最终形态" : "Final form");
        // StarlightTooltipEvents appends this line when Shift is not held, in place of the
        // evolution lines.
        add("tooltip.ultraenchantment.starlight.hold_shift",
                chinese ? "按住 Shift 查看进阶路线" : "Hold Shift for the evolution path");
        add("gui.ultraenchantment.starlight.upgraded", chinese ? "%s 提升到 %s 级" : "%s raised to level %s");
        add("gui.ultraenchantment.starlight.not_enough_levels", chinese ? "经验等级不够" : "Not enough XP levels");
        add("gui.ultraenchantment.starlight.invalid", chinese ? "这颗星现在无法点亮" : "This star cannot be lit now");

        // 附魔进阶总览（Ascension Index）
        add("key.categories.ultraenchantment", chinese ? "附魔进阶" : "Ultra Enchantment");
        // Shown as the key-binding name in the controls menu, inside the category named just
        // above.
        add("key.ultraenchantment.open_index", chinese ? "打开附魔进阶总览" : "Open Ascension Index");
        add("gui.ultraenchantment.index.title", chinese ? "附魔进阶总览" : "Ascension Index");
        add("gui.ultraenchantment.index.search", chinese ? "搜索附魔" : "Search enchantments");
        add("gui.ultraenchantment.index.empty", chinese ? "当前世界没有附魔进阶树" : "No ascension trees in this world");
        add("gui.ultraenchantment.index.no_match", chinese ? "没有匹配的附魔" : "No matching enchantment");
        add("gui.ultraenchantment.index.path", chinese ? "路线 %s" : "Route %s");
        // Three arguments in order: the required level, the success percent and the XP cost.
        // "%s%%" with 60 shows "60%".
        add("gui.ultraenchantment.index.edge",
                chinese ? "前置 %s 级 · 成功率 %s%% · 经验 %s 级" : "Req. Lv%s · %s%% · %s XP levels");
        add("gui.ultraenchantment.index.material", chinese ? "%s × %s" : "%s × %s");
        add("gui.ultraenchantment.index.max_level", chinese ? "最高 %s 级" : "Max level %s");
        add("gui.ultraenchantment.index.key_hint",
                chinese ? "按键：%s（可在 选项 → 控制 中设置）" : "Key: %s (set it in Options → Controls)");
        add("gui.ultraenchantment.index.unbound", chinese ? "未绑定" : "Unbound");
        add("gui.ultraenchantment.index.shelf_note",
                chinese ? "台面书架（至多 15 个）最高减免 50% 经验" : "Bookshelves (up to 15) cut XP costs by up to 50%");

        // Display names for the four tiers. They use their own tier.ultraenchantment prefix
        // instead of the gui prefix.
        add("tier.ultraenchantment.native", chinese ? "基础" : "Native");
        add("tier.ultraenchantment.advanced", chinese ? "高阶" : "Advanced");
        add("tier.ultraenchantment.super", chinese ? "超级" : "Super");
        add("tier.ultraenchantment.ultra", chinese ? "究极" : "Ultra");
    }
}
