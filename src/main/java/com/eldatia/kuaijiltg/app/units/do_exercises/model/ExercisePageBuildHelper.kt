/*
 * Turns a question-set JSON payload into a TPConfig that describes an exercise page, and build()
 * serializes that config back to JSON. The constructor parses the payload into dataJson. When the
 * payload is non-empty, it runs the construct steps in a fixed order: cover, action, commit,
 * submit parameters, menus, body and question groups. Menu and body layout come from Pdu.dp
 * entries keyed by the payload's "type". The companion's instance() writes caller parameters into
 * the payload under s_-prefixed keys before construction and keeps the newest helper in a static
 * field. buildUrl rewrites [img=...] markers in text as HTML img tags.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

import android.text.TextUtils

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.eldatia.kuaijiltg.app.utils.JsonUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * All work happens during construction; when the parsed payload is null or empty, config keeps its
 * freshly constructed state, and build() serializes just that.
 */
class ExercisePageBuildHelper(data: String) {
    private var dataJson: JSONObject? = JsonUtil.toJSONObject(data)

    private val config: TPConfig = TPConfig()

    init {
        // Only build the page config when there is data to build it from
        if (!dataJson.isNullOrEmpty()) {
            constructCover()
            constructAction()
            constructCommit()
            constructSubmitParam()
            constructMenu()
            constructBody()
            // Must run after constructAction, because each answered question reads config.action
            // to set its change flag.
            constructQustionGroup()
        }
    }

    fun constructCover(): ExercisePageBuildHelper {
        // The payload's "cover" value is deserialized straight into TPConfig.Cover.
        config!!.cover = JsonUtil.toJSONObject(JsonUtil.getJsonData(dataJson, "cover"), TPConfig.Cover::class.java)
        return this
    }

    fun constructAction(): ExercisePageBuildHelper {
        // Only "normal" and "analysis" yield "analyze"; every other type, including a missing one,
        // yields "next".
        val action = when (dataJson?.getString("type")) {
            "special" -> "next"
            "normal" -> "analyze"
            "analysis" -> "analyze"
            "exam" -> "next"
            else -> {
                "next"
            }
        }
        config!!.action = action
        return this
    }

    fun constructCommit(): ExercisePageBuildHelper {
        // Left unset when absent or empty; parseInt throws NumberFormatException for text that is
        // not an integer.
        val cmt = dataJson?.getString("commit")
        if (!cmt.isNullOrEmpty()) {
            config!!.commit = Integer.parseInt(cmt)
        }
        return this
    }

    /**
     * Unlike the other steps, this one returns Unit and cannot be chained. The s_type,
     * s_consolidate and s_mode keys are the ones instance() adds to the payload.
     */
    fun constructSubmitParam() {
        val submit = TPConfig.Submit()
        submit!!.id = JsonUtil.getJsonData(dataJson, "id")
        submit!!.no = JsonUtil.getJsonData(dataJson, "no")
        submit!!.item_no = JsonUtil.getJsonData(dataJson, "item_no")
        submit!!.type = JsonUtil.getJsonData(dataJson, "s_type")
        submit!!.answer_time = JsonUtil.getJsonData(dataJson, "answer_time")
        submit!!.consolidate = JsonUtil.getJsonData(dataJson, "s_consolidate")
        submit!!.mode = JsonUtil.getJsonData(dataJson, "s_mode")
        submit!!.answer = null
        submit!!.score = null
        submit!!.favorite = null
        submit!!.status = 0
        config!!.submit = submit
    }

    fun constructMenu(): ExercisePageBuildHelper {
        val type = dataJson?.getString("type")

        // A null dataJson throws here; answer_time is in seconds, so 90 becomes 90000
        // milliseconds.
        val answerTime = dataJson?.getIntValue("answer_time") ?: throw NullPointerException()
        val millis = answerTime * 1000

        // s_surplus_time is copied from the caller's "surplus_time" by instance(); when it is
        // missing or empty the value is 0, and non-numeric text makes parseLong throw.
        var surplusTimeString = JsonUtil.getJsonData(dataJson, "s_surplus_time")
        var surplusTime: Long = if (surplusTimeString.isNullOrEmpty()) {
            0
        } else {
            java.lang.Long.parseLong(JsonUtil.getJsonData(dataJson, "s_surplus_time"))
        }

        // Only the presence of each key in this top_right entry matters, apart from clock.type and
        // clock.pause. An empty entry yields an empty menu list, without even the font and theme
        // items.
        val menusParam = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.top_right"])

        val menus = mutableListOf<TPConfig.Menu?>()

        if (menusParam.isNullOrEmpty()) {
            config!!.menus = menus
            return this
        }
        //备注
        if (menusParam!!.containsKey("write")) {
            // Menus are appended in check order: write, card, clock, favorite, share, then font
            // and theme. Only the first three are unfolded.
            val menu = TPConfig.Menu()
            menu.type = "deaft"
            menu.unflod = true
            menus.add(menu)
        }

        if (menusParam!!.containsKey("card")) {
            val menu = TPConfig.Menu()
            menu.type = "sheet"
            menu.unflod = true
            menus.add(menu)
        }
        //计数
        if (menusParam!!.containsKey("clock")) {
            val menu = TPConfig.Menu()
            menu.type = "timer"
            menu.unflod = true
            val param = JSONObject()

            // The timer counts down only when surplus time is above zero and clock.type is "d".
            // For example, surplus 300 with type "d" gives "down", while surplus 0 always gives
            // "up".
            if (surplusTime <= 0L) {
                param["type"] = "up"
            } else {
                param["type"] = if (JsonUtil.getJsonData(menusParam, "clock.type") == "d") {
                    "down"
                } else {
                    "up"
                }
            }
            // Both time and submit_time hold the full answer time in milliseconds, while
            // surplus_time passes through unconverted.
            param["time"] = millis
            param["submit_time"] = millis
            param["surplus_time"] = surplusTime
            // Pausing is enabled only when clock.pause is exactly "1".
            param["pause"] = TextUtils.equals(JsonUtil.getJsonData(menusParam, "clock.pause"), "1")

            menu.params = param
            menus.add(menu)
        }
        //收藏
        if (menusParam!!.containsKey("favorite")) {
            val menu = TPConfig.Menu()
            menu.type = "collect"
            menu.unflod = false
            menus.add(menu)
        }
        //分享
        if (menusParam!!.containsKey("share")) {
            val menu = TPConfig.Menu()
            menu.type = "share"
            menu.unflod = false
            menus.add(menu)
        }
        //字体
        var menu = TPConfig.Menu()
        menu.type = "font"
        menu.unflod = false
        menus.add(menu)
        //模式
        menu = TPConfig.Menu() //非重复对象
        menu.type = "theme"
        menu.unflod = false
        menus.add(menu)


        config!!.menus = menus
        return this
    }

    fun constructBody(): ExercisePageBuildHelper {
        val type = dataJson?.getString("type")
        // Each content flag below is true only when its entry equals "1" exactly.
        val contentParam = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.content"])
        val body = TPConfig.Body()
        body!!.info = true
        body!!.title = JsonUtil.getJsonData(dataJson, "title")
        body!!.statistics = TextUtils.equals(contentParam.getString("answer"), "1")
        body!!.analyze = TextUtils.equals(contentParam.getString("analysis"), "1")
        body!!.note = TextUtils.equals(contentParam.getString("note"), "1")
        config!!.body = body
        return this
    }

    fun constructQustionGroup(): ExercisePageBuildHelper {
        val questionGroups = mutableListOf<TQuestionGroup?>()
        // "questions" is an array of groups, each an array of question objects. "groups" holds the
        // covers, matched to groups by index.
        val groupDatas = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "questions"))
        val cover = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "groups"), TQuestionGroup.Cover::class.java)

        for (g in 0 until groupDatas.size) {

            //问题组数据
            val questions = groupDatas[g] as JSONArray

            //问题组对象
            val questionGroup = TQuestionGroup()

            //问题list
            val questionList = mutableListOf<TQuestion>()
            var options: MutableList<TOption?>?
            var option: TOption?

            for (q in questions) {
                //问题json数据
                val questionJson = q as JSONObject
                //问题对象
                val ques = TQuestion()
                //问题id
                ques.id = JsonUtil.getJsonData(questionJson, "id")
                //问题类型
                val type = JsonUtil.getJsonData(questionJson, "t")
                // Codes "1", "2" and "5" select single, multiple and fill-in; any other code is
                // treated as single. typeValue keeps the raw code, and that code later decides the
                // true/false handling.
                ques.type = when (type) {
                    "1" -> TQuestion.QuestionType.single
                    "2" -> TQuestion.QuestionType.multiple
                    "5" -> TQuestion.QuestionType.fillIn
                    else -> TQuestion.QuestionType.single
                }
                ques.typeValue = type
                //题型名
                ques.typeName = Pdu.dp["u.do_exercises.common.type.${JsonUtil.getJsonData(questionJson, "t")}"]
                //问题内容
                ques.title = JsonUtil.getJsonData(questionJson, "q")
                //问题描述
                val materialMark = JsonUtil.getJsonData(questionJson, "qd")
                if (!materialMark.isNullOrEmpty()) {
                    // The question's qd value names an entry in the payload-level "qd" object, so
                    // several questions can share one material.
                    ques.material = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "qd.$materialMark"), TQuestion.Material::class.java)
                }
                //问题音频
                ques.audio = JsonUtil.getJsonData(questionJson, "qp")
                //问题视频
                ques.video = JsonUtil.getJsonData(questionJson, "qv")

                //问题选项
                options = mutableListOf<TOption?>()
                // For choice questions, the options come from "oa.opt", and each has a key k and
                // text c.
                if (ques.type != TQuestion.QuestionType.fillIn) {
                    val opts = JsonUtil.toJSONArray(JsonUtil.getJsonData(questionJson, "oa.opt"))
                    if (!opts.isNullOrEmpty()) {
                        for (op in opts) {
                            val optionJson = op as JSONObject
                            option = TOption()
                            option.mark = optionJson.getString("k")//选项类型

                            when (ques.typeValue) {
                                "1", "2", "5" -> {
                                }
                                else -> {
                                    // For codes other than 1, 2 and 5, options are true/false: key
                                    // "t" becomes RIGHT and any other key becomes ERROR, so keys
                                    // "t" and "f" display as ✓ and ✗.
                                    option.mark = if (option.mark == "t") RIGHT else ERROR
                                }
                            }
                            option.content = optionJson.getString("c")//选项正文
                            options.add(option)
                        }
                    }
                    //做题答案
                    val answer4question = JsonUtil.getJsonData(dataJson, "answer.${ques.id}")
                    if (!answer4question.isNullOrEmpty()) {
                        val answers4question = JsonUtil.toJSONArray(JsonUtil.getJsonData(answer4question, "a"), String::class.java)
                        if (!answers4question.isNullOrEmpty()) {
                            var _type: String
                            for (a in answers4question) {

                                _type = a
                                if (_type == "t") {
                                    _type = RIGHT

                                }
                                if (_type == "f") {
                                    _type = ERROR
                                }
                                for (o in options) {
                                    if (o?.mark == _type) {
                                        o!!.check = true
                                    }
                                }
                            }
                        }
                        // The change flag is set only when a saved answer exists, and it is false
                        // in analyze mode.
                        ques.change = config?.action != "analyze"
                    }

                    //统计正确答案
                    ques.rightOptionMark = JsonUtil.toJSONArray(JsonUtil.getJsonData(questionJson, "oa.a"), String::class.java)
                    for (a in 0..(ques.rightOptionMark.size - 1)) {
                        val _type = ques.rightOptionMark[a]
                        when (_type) {
                            "t" -> ques.rightOptionMark[a] = RIGHT
                            "f" -> ques.rightOptionMark[a] = ERROR
                        }
                    }
                } else {
                    //统计正确答案
                    ques.rightOptionMark = JsonUtil.toJSONArray(JsonUtil.getJsonData(questionJson, "oa"), String::class.java)
                    for (r in ques.rightOptionMark) {
                        val o = TOption()
                        o.content = ""
                        o.mark = r
                        options.add(o)
                    }
                    //做题答案
                    val answer4question = JsonUtil.getJsonData(dataJson, "answer.${ques.id}")
                    if (!answer4question.isNullOrEmpty()) {
                        val answers4question = JsonUtil.toJSONArray(JsonUtil.getJsonData(answer4question, "a"), String::class.java)
                        if (!answers4question.isNullOrEmpty()) {
                            for (a in 0..(answers4question.size - 1)) {
                                // Saved answers fill the blanks by position. An answer list longer
                                // than the blank list throws IndexOutOfBoundsException.
                                options.get(a)!!.content = answers4question[a]
                            }
                        }
                        ques.change = config?.action != "analyze"
                    }
                }

                ques.options = options
                //统计数据
                val statistics = TStatistics()
                // Each entry is appended with a leading comma, then substring(1) drops the first
                // character. Codes 1, 2 and 5 list the marks themselves; true/false questions list
                // the matching option text found by getOption4mark.
                for (s in ques.rightOptionMark) {
                    if (ques.typeValue == "1" || ques.typeValue == "2" || ques.typeValue == "5") {
                        statistics.right += "," + s
                    } else {
                        statistics.right += "," + ques.getOption4mark(s)?.content
                    }
                }
                statistics.right = statistics.right?.substring(1)
                statistics.error = JsonUtil.getJsonData(questionJson, "w")
                statistics.rate = JsonUtil.getJsonData(questionJson, "p")
                ques.statistics = statistics
                //分析数据
                val analyze = TAnalyze()
                analyze.text = JsonUtil.getJsonData(questionJson, "a")
                analyze.video = JsonUtil.getJsonData(questionJson, "av")
                analyze.audio = JsonUtil.getJsonData(questionJson, "ap")
                // identity is read from the payload level, so every question gets the same list.
                analyze.identity = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "identity"), String::class.java)
                var knowledges: MutableList<TKnowledge>
                val point4analysis = JsonUtil.getJsonData(questionJson, "pn")
                val tcode4point = JsonUtil.getJsonData(questionJson, "pk")
                var knowledge: TKnowledge?
                knowledges = mutableListOf<TKnowledge>()
                // pn holds knowledge-point names and pk their codes, both comma-separated and
                // paired by position. For example, pn "A,B" with pk "1,2" gives (1,A) and (2,B),
                // and a pk with fewer entries throws. An empty pn ends with an empty list because
                // of the assignment after this block.
                if (TextUtils.isEmpty(point4analysis)) {
                    analyze.knowledges = null
                } else {
                    if (!point4analysis.contains(",")) {
                        knowledge = TKnowledge()
                        knowledge.key = tcode4point
                        knowledge.value = point4analysis
                        knowledges.add(knowledge)
                    } else {
                        for (p in 0..(point4analysis.split(",").size - 1)) {
                            knowledge = TKnowledge()
                            knowledge.key = tcode4point.split(",")[p]
                            knowledge.value = point4analysis.split(",")[p]
                            knowledges.add(knowledge)
                        }
                    }
                }
                analyze.knowledges = knowledges
                ques.analyze = analyze

                ques.s = JsonUtil.getJsonData(questionJson, "s")
                ques.pk = JsonUtil.getJsonData(questionJson, "pk")
                //分数
                var score = JsonUtil.getJsonData(dataJson, "scores.${ques.id}")
                if (!score.isNullOrEmpty()) {
                    ques.score = java.lang.Float.parseFloat(score)
                }
                //加入问题list
                questionList.add(ques)
            }
            questionGroup.questions = questionList
            // A group with no cover at its index, or an absent "groups" array, gets a null cover.
            if (cover != null && cover.size > g) {
                questionGroup.cover = cover[g]
            } else {
                questionGroup.cover = null
            }
            questionGroups.add(questionGroup)
        }
        config!!.questionGroups = questionGroups
        return this
    }

    fun build(): String {
        // IgnoreNonFieldGetter makes fastjson serialize only getters backed by fields.
        return JSON.toJSONString(config, SerializerFeature.IgnoreNonFieldGetter)
    }

    companion object {

        //全局单例
        private var helper: ExercisePageBuildHelper? = null
        /**
         * These marks are shared mutable values, so changing them affects every later build and
         * how saved t/f answers are matched.
         */
        var RIGHT = "✓"
        var ERROR = "✗"

        /**
         * 获取实例（附加类型,模式,名称参数）
         */
        fun instance(map: Map<String, Any?>, data: String): ExercisePageBuildHelper {
            val json = JsonUtil.toJSONObject(data)
            if (!json.isNullOrEmpty()) {
                // s_type becomes "exam" for type special with mode 4, or for any type with mode 5.
                // A missing key stringifies to "null" and matches neither case.
                if (((map["type"].toString() == "special") && (map["mode"].toString() == "4")) || map["mode"].toString() == "5") {
                    // These keys are added only to a non-empty payload; otherwise the helper is
                    // built without them.
                    json["s_type"] = "exam"
                } else {
                    json["s_type"] = map["type"]
                }
                json["title"] = map["title"]
                json["s_mode"] = map["mode"]
                json["s_surplus_time"] = map["surplus_time"]
                json["s_consolidate"] = map["consolidate"]
            }
            helper = ExercisePageBuildHelper(json.toJSONString())
            return helper ?: throw NullPointerException()
        }

        /**
         * 直播
         */
        fun live(): ExercisePageBuildHelper {
            // An empty payload skips every construct step, so build() returns the default config.
            helper = ExercisePageBuildHelper("")
            return helper ?: throw NullPointerException()
        }

        /**
         * 构造出 content 包含 html 标签的源码
         */
        fun buildUrl(content: String): String {
            //将原始的字符串加入到一个StringBuffer中
            val str = StringBuffer(content)

            var conmenttss = String(str)


            val ziDianImages: MutableList<String?> = mutableListOf<String?>()
            // Matches "[img=" followed by at least one character, lazily up to the first closing
            // bracket.
            val pattern: Pattern = Pattern.compile("\\[img=..*?\\]")
            // 创建一个匹配器
            val matcher: Matcher = pattern.matcher(str)
            val pat2 = pattern.matcher(conmenttss)
            val lf: Array<out String?> = pattern.split(conmenttss)
            for (index in lf.toList()) {
                conmenttss.replace(index!!, "<font>$index</font>")
            }
            while (matcher.find()) {
                val ad = matcher.group()
                ziDianImages.add(ad)
            }
            ziDianImages.forEach {
                var ele: String = it!!
                // The URL runs from after '=' to the first '(' if present, or else to just before
                // the closing ']'. For example, "[img=a.png(200,80)]" gives src "a.png" with width
                // 200px and height 80px.
                val str1 = ele.substring(ele.indexOf("=") + 1, if (ele.indexOf("(") >= 0) ele.indexOf("(") else ele.length - 1)
                val pattern2: Pattern = Pattern.compile("\\(\\d+,\\d+\\)")
                val matcher2: Matcher = pattern2.matcher(ele)
                // Markers without a size default to 100 by 100 pixels.
                var str2 = "(100,100)"
                // Only the first "(width,height)" group in the marker is used.
                while (matcher2.find()) {
                    str2 = matcher2.group(0)
                    break
                }

                str2 = str2.replace("(", "")
                str2 = str2.replace(")", "")
                var str3: String = str2.split(",")[0] + "px"
                var str4: String = str2.split(",")[1] + "px"
                // Every occurrence of the marker text is replaced, so a repeated marker is
                // rewritten on its first pass.
                conmenttss = conmenttss.replace(ele, "<img src=\"" + str1 + "\" width=\"" + str3 + "\" height= \"" + str4 + "\"/>")
            }
            return conmenttss
        }
    }
}
