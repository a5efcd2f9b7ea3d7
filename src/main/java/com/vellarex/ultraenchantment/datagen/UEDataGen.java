package com.vellarex.ultraenchantment.datagen;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** 数据生成入口：语言文件与物品模型。 */
public final class UEDataGen {
    private UEDataGen() {
    }

    /**
     * Lang files and item models are client assets, so the providers only run when the event
     * includes the client.
     */
    public static void onGatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper helper = event.getExistingFileHelper();
        boolean client = event.includeClient();

        generator.addProvider(client, new UELang(output, "en_us", false));
        generator.addProvider(client, new UELang(output, "zh_cn", true));
        generator.addProvider(client, new UEModels(output, helper));
    }
}
