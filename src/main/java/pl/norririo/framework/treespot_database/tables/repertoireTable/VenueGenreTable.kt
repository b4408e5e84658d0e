/*
 * Names the venue genre table and its translation table as SQL strings, each column prefixed with
 * its table name so joins stay unambiguous.
 */
package pl.norririo.framework.treespot_database.tables.repertoireTable

interface VenueGenreTable {

    companion object {
        const val TABLE_NAME = "venue_genre"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "venue_genre_translation"
            /**
             * Inner TABLE_NAME shadows the outer one, giving venue_genre_translation.name as
             * venue_genre_name; the alias suits a select list only.
             */
            const val NAME = "$TABLE_NAME.name as venue_genre_name"
            const val VENUE_GENRE_ID = "$TABLE_NAME.venue_genre_id"
            const val LANG = "$TABLE_NAME.lang"
        }
    }
}
