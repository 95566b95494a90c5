/*
 * Starts an update check as soon as it is built: checkForUpdate queues a LastModifiedTask on the
 * application's primary executor, with an UpdateTaskListener that later shows the prompt. The
 * instance holds the state the listeners share, which is the update URL and, once shown, the
 * dialog.
 */
package com.zallarix.lingai.calendar;

import android.app.Dialog;
import android.content.Context;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;

public class UpdateChecker {
	
	/**
	 * Set by UpdateTaskListener when the prompt is shown and dismissed by both button listeners;
	 * null until then.
	 */
	Dialog updateDialog;
	
	String updateUrl = "http://update.example/android/LingAi_X.apk";
	
	public UpdateChecker(Context context) {
		checkForUpdate(context);
	}
	
	/**
	 * Quotations used as the prompt's message; one is picked at random each time the prompt is
	 * shown.
	 */
	static String[] quotes = new String[] {"真理惟一可靠的标准就是永远自相符合。 —— 欧文",
		"土地是以它的肥沃和收获而被估价的；才能也是土地，不过它生产的不是粮食，而是真理。如果只能滋生瞑想和幻想的话，即使再大的才能也只是砂地或盐池，那上面连小草也长不出来的。 —— 别林斯基",
		"我需要三件东西：爱情友谊和图书。然而这三者之间何其相通！炽热的爱情可以充实图书的内容，图书又是人们最忠实的朋友。 —— 蒙田",
		"时间是一切财富中最宝贵的财富。 —— 德奥弗拉斯多",
		"世界上一成不变的东西，只有“任何事物都是在不断变化的”这条真理。 —— 斯里兰卡",
		"过放荡不羁的生活，容易得像顺水推舟，但是要结识良朋益友，却难如登天。 —— 巴尔扎克",
		"这世界要是没有爱情，它在我们心中还会有什么意义！这就如一盏没有亮光的走马灯。 —— 歌德",
		"生活有度，人生添寿。 —— 书摘",
		"相信谎言的人必将在真理之前毁灭。 —— 赫尔巴特",
		"真正的科学家应当是个幻想家；谁不是幻想家，谁就只能把自己称为实践家。 —— 巴尔扎克",
		"爱情原如树叶一样，在人忽视里绿了，在忍耐里露出蓓蕾。 —— 何其芳",
		"一件事实是一条没有性别的真理。 —— 纪伯伦",
		"友谊是一棵可以庇荫的树。 —— 柯尔律治",
		"理想是人生的太阳。 —— 德莱赛",
		"如果你浪费了自己的年龄，那是挺可悲的。因为你的青春只能持续一点儿时间——很短的一点儿时间。 —— 王尔德",
		"我读的书愈多，就愈亲近世界，愈明了生活的意义，愈觉得生活的重要。 —— 高尔基",
		"笨蛋自以为聪明，聪明人才知道自己是笨蛋。 —— 莎士比亚",
		"毫无经验的初恋是迷人的，但经得起考验的爱情是无价的。 —— 马尔林斯基",
		"良好的健康状况和高度的身体训练，是有效的脑力劳动的重要条件。 —— 克鲁普斯卡娅",
		"成功的秘诀，在永不改变既定的目的。 —— 卢梭",
		"从不浪费时间的人，没有工夫抱怨时间不够。 —— 杰弗逊",
		"谚语可以体现一个民族的创造力，智慧和精神。 —— 培根",
		"说真话不应当是艰难的事情。我所谓真话不是指真理，也不是指正确的话。自己想什麽就讲什麽；自己怎麽想就怎麽说这就是说真话。 —— 巴金",
		"她们把自己恋爱作为终极目标，有了爱人便什么都不要了，对社会作不了贡献，人生价值最少。 —— 向警予",
		};
	
	public void checkForUpdate(Context context){
		Task task = new LastModifiedTask(this);
		task.setTaskListener(new UpdateTaskListener(this, context));
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}
	
}
