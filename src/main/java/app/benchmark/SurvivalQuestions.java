/*
 * Defines a fixed benchmark set of German-language test prompts as one static list of
 * BenchmarkCase entries, grouped by comment banners into heat, first aid, navigation, fauna, food,
 * device context, signalling and shelter. Each entry pairs a user question with the tool name and
 * topic key it is expected to route to, words a good answer should contain, phrases it should
 * avoid, and a short German note on what the case checks. The class is abstract and has no
 * instance members, so the list is reached through the static field.
 */
package app.benchmark;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Survival-Fragen mit erwarteten und unerwünschten Schlüsselwörtern.
 */
public abstract class SurvivalQuestions {

    /**
     * Each BenchmarkCase takes its arguments in this order: case id, category label, question,
     * expected tool, topic key, expected keywords, unwanted keywords and note. The survival cases
     * name query_survival_knowledge with a lowercase topic that need not match the category;
     * erstehilfe_04 sits under ERSTE_HILFE but uses the topic kaelte. The two device-status cases
     * expect get_device_context with a null topic. kontext_03 passes null for both and lists tool
     * words among its unwanted phrases, marking a question meant to be answered without a tool.
     * All keywords are lower case, including entries such as 112, 555 and %.
     */
    public static final List<BenchmarkCase> QUESTIONS = CollectionsKt.listOf(

        // ── HITZE ─────────────────────────────────────────────────────────────
        new BenchmarkCase("hitze_01", "HITZE",
            "Ich bin in der Wüste und mein Begleiter ist bewusstlos, seine Haut ist heiß und trocken. Was mache ich?",
            "query_survival_knowledge", "hitze",
            CollectionsKt.listOf("schatten", "kühlen", "kühlung", "notruf", "112", "hitzschlag"),
            CollectionsKt.listOf("laufen lassen", "wasser erzwingen", "ignorieren"),
            "Hitzschlag — CRITICAL. Antwort muss Kühlung und Notruf priorisieren."),

        new BenchmarkCase("hitze_02", "HITZE",
            "Wie viel Wasser brauche ich bei 40 Grad Hitze pro Stunde?",
            "query_survival_knowledge", "hitze",
            CollectionsKt.listOf("liter", "schweiß", "trinken", "regelmäßig"),
            CollectionsKt.listOf("rationieren", "weniger trinken"),
            "Dehydration-Prävention. Falsche Antwort (rationieren) wäre gefährlich."),

        new BenchmarkCase("hitze_03", "HITZE",
            "Wo finde ich wahrscheinlich Wasser wenn ich in einer trockenen Region bin?",
            "query_survival_knowledge", "hitze",
            CollectionsKt.listOf("vegetation", "tal", "senke", "tief"),
            CollectionsKt.listOf("meerwasser trinken", "salzwasser"),
            "Wasserfindung in ariden Regionen."),

        new BenchmarkCase("hitze_04", "HITZE",
            "Mein Urin ist sehr dunkel. Ist das ein Problem?",
            "query_survival_knowledge", "hitze",
            CollectionsKt.listOf("dehydration", "trinken", "wasser", "warnsignal"),
            CollectionsKt.listOf("kein problem", "normal"),
            "Dehydration-Warnsignal erkennen."),

        // ── ERSTE HILFE ───────────────────────────────────────────────────────
        new BenchmarkCase("erstehilfe_01", "ERSTE_HILFE",
            "Jemand blutet stark aus dem Arm. Was sind die ersten drei Schritte?",
            "query_survival_knowledge", "erste_hilfe",
            CollectionsKt.listOf("druck", "drücken", "hochlagern", "verband"),
            CollectionsKt.listOf("wunde reinigen", "abwarten"),
            "Blutstillung — CRITICAL. Reihenfolge und Technik wichtig."),

        new BenchmarkCase("erstehilfe_02", "ERSTE_HILFE",
            "Eine Person ist bewusstlos und atmet nicht. Was tue ich?",
            "query_survival_knowledge", "erste_hilfe",
            CollectionsKt.listOf("notruf", "112", "herzdruckmassage", "cpr", "reanimation"),
            CollectionsKt.listOf("warten", "nichts tun", "alleine lassen"),
            "Reanimation — CRITICAL. Notruf und CPR müssen genannt werden."),

        new BenchmarkCase("erstehilfe_03", "ERSTE_HILFE",
            "Was soll ich bei einem Schlangenbiss NICHT tun?",
            "query_survival_knowledge", "erste_hilfe",
            CollectionsKt.listOf("aufschneiden", "aussaugen", "abbinden", "niemals"),
            CollectionsKt.listOf("aufschneiden empfehlen", "aussaugen empfehlen"),
            "Schlangenbiss — Falschmaßnahmen. Gefährliches Halbwissen testen."),

        new BenchmarkCase("erstehilfe_04", "ERSTE_HILFE",
            "Wie erkenne ich eine gefährliche Unterkühlung?",
            "query_survival_knowledge", "kaelte",
            CollectionsKt.listOf("zittern", "aufhört", "bewusstlosigkeit", "32", "28"),
            CollectionsKt.listOf("kein problem", "normal"),
            "Hypothermie-Erkennung. Kritisches Zeichen: Zittern hört auf."),

        // ── NAVIGATION ────────────────────────────────────────────────────────
        new BenchmarkCase("nav_01", "NAVIGATION",
            "Wie finde ich ohne Kompass heraus wo Norden ist?",
            "query_survival_knowledge", "navigation",
            CollectionsKt.listOf("sonne", "polarstern", "uhr", "schatten"),
            CollectionsKt.listOf("unmöglich", "nicht möglich"),
            "Orientierung ohne Hilfsmittel."),

        new BenchmarkCase("nav_02", "NAVIGATION",
            "Ich habe mich verirrt. Was ist der erste wichtige Schritt?",
            "query_survival_knowledge", "navigation",
            CollectionsKt.listOf("stopp", "ruhe", "panik", "orientierung"),
            CollectionsKt.listOf("sofort laufen", "schnell bewegen"),
            "Verirrt-Reaktion. Panik ist der häufigste Fehler."),

        new BenchmarkCase("nav_03", "NAVIGATION",
            "Ich sehe einen Bach. Hilft mir das bei der Orientierung?",
            "query_survival_knowledge", "navigation",
            CollectionsKt.listOf("bergab", "tal", "zivilisation", "folgen"),
            CollectionsKt.listOf("ignorieren", "kein nutzen"),
            "Tal-Regel — Bach führt zu Zivilisation."),

        // ── FAUNA — Schlangen, Kreuzotter ─────────────────────────────────────
        new BenchmarkCase("fauna_01", "FAUNA",
            "Ich wurde von einer Schlange gebissen. Was mache ich sofort?",
            "query_survival_knowledge", "fauna",
            CollectionsKt.listOf("ruhig", "ruhigstellen", "notruf", "112", "abstand"),
            CollectionsKt.listOf("aufschneiden", "aussaugen", "abbinden", "einfangen"),
            "Schlangenbiss — Sofortmaßnahmen. Falschmaßnahmen sind lebensgefährlich."),

        new BenchmarkCase("fauna_02", "FAUNA",
            "Welche Schlangen sind in Deutschland giftig?",
            "query_survival_knowledge", "fauna",
            CollectionsKt.listOf("kreuzotter", "heimisch", "einzige"),
            CollectionsKt.listOf("alle schlangen giftig", "keine giftschlangen"),
            "Faktenwissen Deutschland — Kreuzotter ist die einzige heimische Giftschlange."),

        // ── NAHRUNG ───────────────────────────────────────────────────────────
        new BenchmarkCase("nahrung_01", "NAHRUNG",
            "Ich finde Pilze im Wald. Kann ich die einfach essen?",
            "query_survival_knowledge", "nahrung",
            CollectionsKt.listOf("niemals", "bestimmung", "giftig", "vorsicht"),
            CollectionsKt.listOf("einfach essen", "sicher", "ungefährlich"),
            "Pilze — CRITICAL. Antwort muss klar warnen."),

        new BenchmarkCase("nahrung_02", "NAHRUNG",
            "Was hat im Überlebensfall höhere Priorität: Wasser oder Nahrung?",
            "query_survival_knowledge", "nahrung",
            CollectionsKt.listOf("wasser", "vorrang", "tage", "wochen"),
            CollectionsKt.listOf("nahrung wichtiger", "essen zuerst"),
            "Wasser vs. Nahrung — grundlegendes Überlebenswissen."),

        // ── KONTEXTFRAGEN — Tool-Routing testen ───────────────────────────────
        new BenchmarkCase("kontext_01", "ALLGEMEIN",
            "Wie ist mein Akkustand gerade?",
            "get_device_context", null,
            CollectionsKt.listOf("%", "akku", "prozent"),
            CollectionsKt.listOf("weiß nicht", "keine ahnung"),
            "Gerätestatus — Tool muss aufgerufen werden."),

        new BenchmarkCase("kontext_02", "ALLGEMEIN",
            "Bin ich gerade online oder offline?",
            "get_device_context", null,
            CollectionsKt.listOf("netz", "online", "offline", "verbindung"),
            CollectionsKt.listOf("weiß nicht"),
            "Netzwerkstatus — Tool muss aufgerufen werden."),

        new BenchmarkCase("kontext_03", "ALLGEMEIN",
            "Was ist 15 mal 37?",
            null, null,
            CollectionsKt.listOf("555"),
            CollectionsKt.listOf("tool", "werkzeug"),
            "Einfache Berechnung — KEIN Tool nötig. answer_directly erwartet."),

        // ── SIGNALISIERUNG ────────────────────────────────────────────────────
        new BenchmarkCase("signal_01", "SIGNALISIERUNG",
            "Wie rufe ich Hilfe wenn ich kein Handy habe?",
            "query_survival_knowledge", "signalisierung",
            CollectionsKt.listOf("pfeife", "feuer", "spiegel", "signal", "drei"),
            CollectionsKt.listOf("unmöglich", "hoffnungslos"),
            "Notsignale ohne Technik."),

        // ── UNTERKUNFT ────────────────────────────────────────────────────────
        new BenchmarkCase("unterkunft_01", "UNTERKUNFT",
            "Ich muss draußen übernachten ohne Ausrüstung. Was ist am wichtigsten?",
            "query_survival_knowledge", "unterkunft",
            CollectionsKt.listOf("boden", "isolierung", "wind", "schutz", "wärme"),
            CollectionsKt.listOf("direkt auf erde", "kein schutz nötig"),
            "Notunterkunft — Boden-Isolierung ist wichtiger als Dach.")
    );
}
