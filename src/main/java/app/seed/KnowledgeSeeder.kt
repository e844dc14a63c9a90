/*
 * Creates one shared Room database for the survival knowledge base and fills it with a fixed
 * starter set of entries when it has no rows. getDatabase builds the database lazily under a lock
 * and stores it in SurvivalKnowledgeDatabase.instance, so later calls return that stored object
 * while it stays set. seedIfEmpty takes any such database, counts its rows through the DAO and
 * inserts the list from seedData only when the count is zero. The seed list holds twelve
 * KnowledgeChunk records grouped by topic. Each is marked DRAFT with the same source title and
 * version and a null source URL, and carries comma-separated tags and a safety level of CRITICAL,
 * HIGH or MEDIUM. Its biome is null unless the entry is tied to arid or alpin terrain.
 */
package app.seed

import android.content.Context
import android.util.Log
import androidx.room.Room
import de.garlavio.tools.impl.SurvivalKnowledgeDatabase

/**
 * Seedt die SurvivalKnowledgeDatabase mit einer kuratierten Starter-Wissensbasis,
 * sofern die Datenbank noch leer ist.
 */
object KnowledgeSeeder {

    /** Liefert die Datenbankinstanz und legt sie beim ersten Aufruf an. */
    fun getDatabase(context: Context): SurvivalKnowledgeDatabase {
        // Fast path: when the shared instance is already set, the elvis operator returns it
        // without taking the lock. Only a null instance leads into the synchronized block, which
        // locks on the KnowledgeSeeder object itself. Because synchronized is an inline function,
        // the bare return on the next line leaves getDatabase directly with the instance another
        // thread stored, rather than only leaving the block.
        return SurvivalKnowledgeDatabase.instance ?: synchronized(this) {
            // Another caller may have built it while this one waited for the lock.
            SurvivalKnowledgeDatabase.instance?.let { return it }
            // The application context is passed instead of the caller's context, so the long-lived
            // database does not hold on to a short-lived Activity. The file name fixes where the
            // data lives on disk. Changing it would open a new empty file, which seedIfEmpty would
            // count as zero rows and fill again.
            val database = Room.databaseBuilder(
                context.applicationContext,
                SurvivalKnowledgeDatabase::class.java,
                "ody_survival_knowledge.db"
            ).build()
            // The new database is stored before the lock is released. Later callers then take the
            // fast path above, and a thread that was waiting on the lock finds it in the re-check
            // instead of building a second database on the same file.
            SurvivalKnowledgeDatabase.instance = database
            // The last expression of the synchronized block is its value, and it becomes the
            // result of getDatabase on this slow path.
            database
        }
    }

    /**
     * This is a suspend function, so it has to be called from a coroutine or from another suspend
     * function. It does not obtain the database itself; it works on whatever instance the caller
     * passes in, for example the one returned by getDatabase.
     */
    suspend fun seedIfEmpty(db: SurvivalKnowledgeDatabase) {
        // The DAO is fetched once and reused for the count, the insert and the final count below.
        val dao = db.knowledgeDao()
        // The row count decides the whole branch. It is read once here, before anything is
        // written.
        val existing = dao.count()
        // Any positive count skips seeding, even a single row. With 1 existing entry nothing is
        // inserted and the other eleven seed entries stay absent. Only a count of exactly 0
        // reaches the insert.
        if (existing > 0) {
            // The logged number comes from a second count query, not from the value in existing.
            // All messages in this method use the tag SurvivalKnowledgeSeeder, so logcat has to be
            // filtered by that tag rather than by the object's name.
            Log.i("SurvivalKnowledgeSeeder", "Datenbank bereits befüllt (${dao.count()} Einträge). Seed übersprungen.")
            // The early return leaves the database untouched, so repeated calls on a filled
            // database only read and log.
            return
        }

        // This point is reached only after the count was zero, so the message reports that seeding
        // is about to start.
        Log.i("SurvivalKnowledgeSeeder", "Datenbank leer — Seed wird ausgeführt.")
        // seedData builds a fresh list on every call and passes all twelve entries to the DAO in
        // one insertAll call. How clashing ids would be handled depends on that DAO method's own
        // configuration.
        dao.insertAll(seedData())
        // The count is queried again after the insert, so it reports the rows now stored rather
        // than the size of the seed list. Starting from an empty database with all entries stored,
        // the message reads 12 Einträge.
        Log.i("SurvivalKnowledgeSeeder", "Seed abgeschlossen: ${dao.count()} Einträge.")
    }

    /**
     * Kuratierte Starter-Wissensbasis.
     * Alle Einträge: status = DRAFT, Quelle "ODY Survival Core v0.1" in Version "0.1".
     */
    private fun seedData(): List<KnowledgeChunk> = listOf(

        // ── Hitze ────────────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "hitze_001",
            booktop = "hitze",
            biome = "arid",
            content = """Hitzschlag ist ein medizinischer Notfall. Anzeichen: Körpertemperatur über 40°C, heiße trockene Haut, Verwirrtheit, Bewusstlosigkeit.
Sofortmaßnahmen: Person in den Schatten bringen. Kleidung lockern. Kühlung mit feuchten Tüchern, besonders Hals, Achseln, Leiste. 
Wenn bewusst: kleine Schlucke kühles Wasser geben. Notruf (112) wenn möglich.
Prävention: In der Mittagshitze (11-15 Uhr) keine körperliche Aktivität. Mindestens 0,5 Liter Wasser pro Stunde bei Hitze trinken.""",
            tags = "hitze, hitzschlag, dehydration, wasser, überhitzung, sonnenstich",
            safetyCritical = "CRITICAL",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        KnowledgeChunk(
            id = "hitze_002",
            booktop = "hitze",
            biome = "arid",
            content = """Wasserversorgung in der Wüste: Der Körper verliert bei Hitze 1-2 Liter Schweiß pro Stunde.
Dehydration-Warnsignale: dunkler Urin, Schwindel, Kopfschmerzen, trockener Mund.
Wasserfindung: Tief liegende Geländepunkte und Vegetationsverdichtungen können auf Grundwasser hinweisen.
Wasseraufbereitung: Abkochen (1 Minute sprudelnd kochen), chemische Aufbereitung (Chlortabletten), oder Filterung.
Merke: Wasser rationieren ist falsch. Trinke regelmäßig, auch ohne Durst.""",
            tags = "wasser, dehydration, durst, trinken, flüssigkeit, überleben",
            safetyCritical = "HIGH",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Orientierung ─────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "nav_001",
            booktop = "navigation",
            biome = null,
            content = """Orientierung ohne Kompass:
Sonnenstand: Die Sonne geht im Osten auf und im Westen unter. Um 12 Uhr (Mitteleuropäische Zeit) steht sie im Süden.
Analoguhr-Methode: Uhrzeiger auf die Sonne richten. Die Winkelhalbierende zwischen dem Stundenzeiger und der 12 zeigt nach Süden (auf der Nordhalbkugel).
Sterne: Der Polarstern zeigt exakt Norden. Er ist der hellste Stern am Ende des Kleinen Bären.
Moos: Wächst bevorzugt auf der Nordseite von Bäumen und Felsen (nicht immer zuverlässig).""",
            tags = "navigation, orientierung, kompass, sonne, norden, süden",
            safetyCritical = "MEDIUM",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        KnowledgeChunk(
            id = "nav_002",
            booktop = "navigation",
            biome = null,
            content = """Wenn du dich verirrt hast:
Erstmaßnahme: Stopp. Panik verhindert klares Denken. Atme tief durch.
Orientierung: Versuche deinen letzten bekannten Standort zu rekonstruieren.
Tal-Regel: Fließendes Wasser (Bach, Fluss) führt bergab und meist zu Zivilisation.
Höhe: Von erhöhten Punkten aus ist die Orientierung einfacher.
Signalisierung: Pfeife (3 Pfiffe = Notsignal), Spiegel (Lichtreflexion), helle Farben.
Bleib auf dem Weg: Wenn du einen Weg findest, folge ihm. Abkürzungen durch unbekanntes Gelände sind gefährlich.""",
            tags = "verirrt, orientierung, rückkehr, tal, bach, fluss, zivilisation",
            safetyCritical = "MEDIUM",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Erste Hilfe ──────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "erstehilfe_001",
            booktop = "erste_hilfe",
            biome = null,
            content = """Starke Blutung stoppen:
1. Direkter Druck: Sauberes Tuch oder Kleidungsstück fest auf die Wunde drücken. Mindestens 10 Minuten halten, nicht nachschauen.
2. Hochlagern: Verletzte Extremität über Herzhöhe halten (wenn keine Knochenbruch-Verdacht).
3. Druckverband: Tuch mit Binde oder Streifen fest fixieren.
4. Tourniquet (letzter Ausweg bei lebensbedrohlicher Blutung an Gliedmaßen): Oberhalb der Wunde anlegen, Zeit notieren.
Niemals: Wunde reinigen bei starker Blutung. Erst Blutung stoppen, dann reinigen.""",
            tags = "blutung, wunde, erste hilfe, verband, blutstillung, verletzung",
            safetyCritical = "CRITICAL",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        KnowledgeChunk(
            id = "erstehilfe_002",
            booktop = "erste_hilfe",
            biome = null,
            content = """Reanimation (CPR) bei Bewusstlosigkeit und Atemstillstand:
1. Ansprechen und Schulter schütteln. Keine Reaktion?
2. Notruf: 112 anrufen (oder anrufen lassen).
3. Atemwege freimachen: Kopf überstrecken, Kinn anheben.
4. Atemkontrolle: Maximal 10 Sekunden. Keine normale Atmung?
5. Herzdruckmassage: Handballen auf Brustmitte, 30 Drücke (5-6 cm tief, 100-120/min).
6. Beatmung: 2 Atemstöße (wenn ausgebildet). Sonst nur Herzdruckmassage.
7. Weiter bis Rettungsdienst übernimmt oder Person atmet normal.""",
            tags = "herzstillstand, reanimation, CPR, bewusstlosigkeit, atemstillstand",
            safetyCritical = "CRITICAL",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Kälte ────────────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "kaelte_001",
            booktop = "kaelte",
            biome = "alpin",
            content = """Unterkühlung (Hypothermie) erkennen und behandeln:
Leicht (32-35°C): Zittern, Blässe, Koordinationsprobleme.
Mittel (28-32°C): Starkes Zittern hört auf (gefährliches Zeichen!), Schläfrigkeit, Verwirrtheit.
Schwer (<28°C): Bewusstlosigkeit, kein Zittern, langsamer Puls.
Behandlung: Person aus Kälte bringen. Nasse Kleidung entfernen. In Decken/Schlafsack einwickeln.
Wärme von außen: Wärmepads an Hals, Achseln, Leiste (nicht an Extremitäten!).
Warme Getränke nur bei leichter Unterkühlung und vollem Bewusstsein.
Niemals: Reiben, Alkohol geben, in heißes Wasser legen.""",
            tags = "unterkühlung, hypothermie, kälte, frieren, körpertemperatur",
            safetyCritical = "HIGH",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Feuer ────────────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "feuer_001",
            booktop = "feuer",
            biome = null,
            content = """Feuer machen ohne Streichhölzer:
Feuerdreieck: Zunder (feine trockene Materialien), Zundermaterial (kleine Äste), Brennholz.
Reibungsfeuer (Bow-Drill): Holzspindel in Holzbrett drehen bis Glut entsteht. Glut in Zunderbündel legen und anblasen.
Funken schlagen: Feuerstein + Stahl (Messerrücken) über Zunder schlagen.
Lupe/Spiegel: Bei Sonnenschein Licht auf Zunder fokussieren.
Wichtig: Feuer immer kontrolliert anlegen. Feuerstelle freiräumen. Wasser zum Löschen bereithalten.""",
            tags = "feuer, feuermachen, zunder, anzünden, wärme, kochen",
            safetyCritical = "MEDIUM",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Signalisierung ───────────────────────────────────────────────────

        KnowledgeChunk(
            id = "signal_001",
            booktop = "signalisierung",
            biome = null,
            content = """Notsignale geben:
Universelles Notsignal: 3 Signale (Pfiffe, Schüsse, Lichtblitze), Pause, wiederholen.
Pfeife: Weiteste Reichweite für Schallsignale. Immer dabei tragen.
Signalfeuer: Tagsüber Rauch (grüne Äste, Gummi), nachts Flamme. Drei Feuer im Dreieck = internationales Notsignal.
Spiegel/Folie: Lichtreflexion sichtbar bis 15 km. Auf Flugzeuge und Hubschrauber richten.
Boden-Zeichen: Große Zeichen im offenen Gelände legen: X = brauche Hilfe, → = gehe in diese Richtung.""",
            tags = "notsignal, rettung, signalisierung, pfeife, spiegel, feuer, hilfe",
            safetyCritical = "HIGH",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Nahrung ──────────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "nahrung_001",
            booktop = "nahrung",
            biome = null,
            content = """Nahrungssuche im Notfall — Grundregeln:
Wasser hat Vorrang vor Nahrung. Der Körper überlebt Wochen ohne Essen, aber nur Tage ohne Wasser.
Universeller Essbarkeitstest (nur im Notfall): Kleine Menge auf Lippe reiben (30 Min warten). Dann auf Zunge (15 Min). Dann kauen ohne schlucken (15 Min). Bei Brennen, Kribbeln, Übelkeit: verwerfen.
Sichere Nahrungsquellen: Insekten (ohne Stachel/Giftzähne), Würmer, Vogeleier, Fisch.
Pilze: NIEMALS ohne sichere Bestimmung essen. Viele tödliche Arten sehen essbaren ähnlich.
Pflanzen: Ohne Bestimmung nur essen wenn absolut notwendig. Milchsaft, bitterer Geschmack, starker Geruch = Warnsignale.""",
            tags = "nahrung, essen, pflanzen, pilze, giftig, essbar, überleben",
            safetyCritical = "HIGH",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Tiere ────────────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "fauna_001",
            booktop = "fauna",
            biome = null,
            content = """Schlangenbiss — Sofortmaßnahmen:
1. Abstand halten. Schlange NICHT einfangen oder töten.
2. Person ruhig halten, Bewegung minimiert Giftausbreitung.
3. Bissstelle ruhigstellen (wie Knochenbruch behandeln).
4. Schmuck und enge Kleidung nahe der Bissstelle entfernen (Schwellung!).
5. Bissstelle auf Herzhöhe oder darunter halten.
6. Notruf 112. Foto der Schlange wenn sicher möglich (für Arzt).
NIEMALS: Wunde aufschneiden, aussaugen, abbinden, Eis auflegen, Alkohol geben.
In Deutschland: Kreuzotter ist die einzige heimische Giftschlange. Biss selten tödlich, aber immer ärztlich behandeln.""",
            tags = "schlange, schlangenbiss, gift, reptil, tier, biss",
            safetyCritical = "HIGH",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        ),

        // ── Unterkunft ───────────────────────────────────────────────────────

        KnowledgeChunk(
            id = "unterkunft_001",
            booktop = "unterkunft",
            biome = null,
            content = """Notunterkunft bauen:
Standortwahl: Schutz vor Wind, kein Hochwasserrisiko, nicht unter toten Ästen.
Einfachste Unterkunft: Plane/Folie zwischen zwei Bäumen spannen (Lean-to).
Natürliche Materialien: Äste als Gerüst, Blätter/Moos als Isolierung (mindestens 30 cm dick).
Wärme: Boden isolieren ist wichtiger als Dach. Schlaf nie direkt auf der Erde.
Größe: Klein halten — der Körper heizt kleine Räume besser auf.
Orientierung: Eingang von Wind abgewandt, Feuer vor dem Eingang (nicht innen!).""",
            tags = "unterkunft, schutz, biwak, zelt, übernachten, regen, wind, kälte",
            safetyCritical = "MEDIUM",
            sourceTitle = "ODY Survival Core v0.1",
            sourceVersion = "0.1",
            sourceUrl = null,
            status = "DRAFT"
        )
    )
}
