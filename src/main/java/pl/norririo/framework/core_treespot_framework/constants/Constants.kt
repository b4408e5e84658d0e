/*
 * Gathers the program's fixed string keys, numeric flags, date patterns and address templates in
 * one place, grouped by topic under nested interfaces. Each group keeps its values in a companion
 * object, so callers reach them through the interface path, such as Constants.Arguments.EVENT_ID
 * or Constants.Map.DEFAULT_ZOOM, without creating any instance. The const val entries are
 * compile-time constants that the compiler copies into the code that reads them. The DateFormat
 * members are ordinary objects, built once when that companion is first loaded and then shared by
 * every caller. The UpdateOption enum at the end is the only group that is a type of its own
 * rather than a set of literals.
 */
package pl.norririo.framework.core_treespot_framework.constants

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Nothing needs to implement this interface, because every value it offers lives in a nested
 * companion object.
 */
interface Constants {

    /**
     * Holds the string keys under which values are stored and read back, so the writer and the
     * reader must use the same constant. Several names share one value: OBJECTS and PLACES are
     * both "objects", OBJECT and PLACE are both "object", STOP_ID and STOP are both "stops", and
     * MULTIMEDIAS and MULTIMEDIA are both "multimedia". Within one key-value container, each pair
     * therefore addresses the same entry, and the later write replaces the earlier one.
     */
    interface Arguments {
        companion object {
            const val DISCOUNTS = "discounts"
            const val DISCOUNT = "discount"
            const val TEXT = "text"
            const val TITLE = "title"
            const val MESSAGE = "message"
            const val SUBJECT = "subject"
            const val SLUG = "slug"
            const val TYPE = "type"
            const val ITEM_ID = "item_id"

            const val LINE = "line"
            const val EMAIL = "email"
            const val PHONES = "phones"
            const val COUNT = "count"
            const val FILTER = "filter"
            const val FILTERS = "filters"
            const val FILTER_ID = "filter_id"

            const val LATITUDE = "latitude"
            const val LONGITUDE = "longitude"

            const val ROUTING_SOURCE = "routing_source_bus_stop"
            const val ROUTING_DESTINATION = "routing_destination_bus_stop"
            /**
             * A value does not always repeat its constant's name: ROUTING_DATE holds
             * "routing_time". Only the constant, not text guessed from the name, reaches the
             * stored entry.
             */
            const val ROUTING_DATE = "routing_time"

            const val FIRST_BUS_STOP_ID = "first_bus_stop_id"
            const val LAST_BUS_STOP_ID = "last_bus_stop_id"
            const val BUS_LINE_ID = "bus_line_id"
            const val BUS_DIRECTION_ID = "bus_direction_id"
            const val BUS_STOP_ID = "bus_stop_id"

            const val LINE_PARAMS = "line_params"
            const val EVENT = "event"
            const val EVENT_ID = "event_id"
            const val LINE_LIST = "line_list"
            const val BUSES = "buses"
            const val BUS_LINE = "bus_line"
            const val ROUTING_BUS_ROUTE = "routing_bus_route"
            const val ROUTING_BUS_ROUTE_LIST = "routing_bus_route_list"
            const val BUS_STOPS = "bus_stops"

            const val STOP_ID = "stops"
            const val STOPS_LIST = "stops_list"
            const val BUS_TIMETABLE_ROW = "bus_timetable_row"
            const val BUS_TIMETABLE_ROW_LIST = "bus_timetable_row_list"

            const val BUS_STOP_CLOSEST = "bus_stop_closest"
            const val BUS_DIRECTION = "bus_direction"
            const val BUS_NEXT_COURSES = "bus_next_courses"
            const val BUS_STOP_DESTINATION = "bus_stop_destination"
            const val BUS_STOP_SOURCE = "bus_stop_source"
            const val BUS_ROUTE = "bus_route"
            const val BUS_TIME = "bus_time"
            const val BUS_DIRECTION_STOP = "bus_direction_stop"
            const val DIRECTION_STOP = "direction_stop"

            const val SORTED_BY = "sorted_by"
            const val SORT_OPTIONS = "sort_options"
            const val YEAR = "year"
            const val MONTH = "month"
            const val DESCRIPTION = "description"
            const val CATEGORIES = "categories"
            /**
             * Deprecated with an empty message, so uses still compile but raise a warning that
             * gives no guidance. PLACES carries the same text and gives no warning.
             */
            @Deprecated("")
            const val OBJECTS = "objects"
            const val OBJECT = "object"
            const val NEWS = "news"
            const val CUSTOM_TAG = "custom_tag"
            const val SELECTED_INDEX = "selected_index"
            const val INDEX = "index"
            const val POSITION = "position"
            const val RAILWAYS = "railways"
            const val TRAMS = "trams"
            const val DIRECTION = "direction"
            const val VENUES = "venues"
            const val WEATHER = "weather"
            const val MOVIES = "movies"
            const val SHOWS = "shows"
            const val SHOW_ID = "show_id"
            const val CATEGORY = "category"
            const val CATEGORY_ID = "category_id"
            const val PAGE_ID = "page_id"
            const val PAGE = "page"
            const val NEWS_ID = "news_id"
            const val OBJECT_ID = "object_id"
            const val DIRECTION_ID = "direction_id"
            const val CINEMA_ID = "cinema_id"
            const val SCREENINGS = "screenings"
            const val CALENDAR = "calendar"
            const val MOVIE = "movie"
            const val SHOW = "show"
            const val DIRECTION_LIST = "direction_list"
            const val QUIZZES = "quizzes"
            const val INSIDE_DETAIL = "inside_detail"
            const val INSIDE_PLANNER = "inside_planner"
            /**
             * PLACE is deprecated while OBJECT, which holds the same string "object", is not.
             * Switching between the two changes only the warning, not the key.
             */
            @Deprecated("")
            const val PLACE = "object"
            const val PLACES = "objects"
            const val PLACE_ID = "place_id"
            const val QUIZ = "quiz"
            const val CATEGORY_TYPE = "category_type"
            const val CATEGORY_IDS = "category_ids"
            const val PARAMS = "params"
            const val CONTENT = "content"
            const val ITEM_RAW_SQL = "raw_sql"
            const val TRIP_RAW_SQL = "trip_raw_sql"
            const val LIST_ORIENTATION = "list_orientation"
            const val LIST_SNAP = "list_snap"
            const val ITEM = "item"
            const val EVENTS = "events"
            const val ITEMS = "items"
            const val TRIP = "trip"
            const val TRIPS = "trips"
            const val MULTIMEDIAS = "multimedia"
            const val MULTIMEDIA = "multimedia"
            const val MULTIMEDIA_ID = "multimedia_id"
            const val GAME_NAME = "game_name"
            const val GAME_ID = "game_id"
            const val QUESTS = "quests"
            const val QUEST_ID = "quest_id"
            const val ARTICLES = "articles"
            const val ARTICLE = "article"
            const val ARTICLE_ID = "article_id"
            const val QUEST = "quest"
            const val QUEST_GAMES = "quest_games"
            const val QUEST_GAME = "quest_game"
            const val QUEST_PLAY_GAMES = "quest_play_games"

            const val VENUE_SHOW_TIME = "venue_show_time"

            const val DRAWABLE = "drawable"
            const val ID_LIST = "id_list"
            const val PRICE_SEASON = "price_season"
            const val QUEST_PLAY = "quest_play"
            const val QUEST_PLAY_GAME = "quest_play_game"
            /**
             * IDS stores under "custom_ids", so code that reads the entry by a literal must use
             * that exact text.
             */
            const val IDS = "custom_ids"

            const val PLANER = "planner"
            const val RECOMMENDED = "recommended"

            const val SEARCH_DATE = "search_date"
            const val SEARCH_QUERY = "search_query"
            const val SPINNER_OPTIONS = "spinner_options"
            const val UPDATE_OPTIONS = "update_options"
            const val MAP_UPDATE_STRATEGY = "map_update_strategy"

            const val TRIP_ID = "trip_id"
            const val QUEST_SHOW_NEW_LETTERS = "quest_show_new_letters"
            const val LINE_DIRECTION = "line_direction"
            const val QUEST_COMPLETED = "quest_completed"
            const val QUEST_GAME_COMPLETED = "quest_game_completed"
            const val QUEST_GAME_IN_RANGE = "quest_game_in_range"
            const val STOP_DETAIL = "stops_detail"
            const val QUEST_PASSWORD = "quest_password"
            const val RESOURCE = "resource"
            const val START_POSITION = "start_position"
            const val END_POSITION = "end_position"
            const val WAS_CREATED = "was_created"
            const val QUEST_TASK = "quest_task"
            const val QUEST_TASK_SKIP = "quest_task_skip"
            const val QUEST_STATUS = "quest_status"
            const val QUEST_LOCATION_HELP = "quest_location_help"
            const val QUEST_MARKER_HELP = "quest_marker_help"
            const val TASK_ID = "task_id"
            const val QUEST_RESTART = "quest_restart"
            const val QUEST_TASK_TIME_ELAPSED = "quest_task_time_elapsed"
            /**
             * LOCATION is the only key in this group whose value is in upper case. Key lookups
             * compare text exactly, so "location" would not find the entry.
             */
            const val LOCATION = "LOCATION"
            const val WAS_MARKER_SHOWN = "was_marker_shown"
            const val DISABLE_POPUP_CLICK = "disable_popup_click"
            const val LAYOUT_ID = "layout_id"
            /**
             * The three LINE_PARAMS_ entries store under values starting with "hashmap_" rather
             * than text that matches their names. They are separate from LINE_PARAMS, which stores
             * under "line_params".
             */
            const val LINE_PARAMS_VALS_LIST_ITEM = "hashmap_vals_item"
            const val LINE_PARAMS_KEYS = "hashmap_keys"
            const val LINE_PARAMS_VALS = "hashmap_vals"
            const val STOP = "stops"
            const val SELECTED_SPINNER = "selected_spinner"
            const val SELECTION = "selecion"
        }
    }

    interface Map {
        companion object {
            const val DEFAULT_ZOOM = 16
            /**
             * These values are string literals that spell out a class and field name, not
             * references to those fields. They can only be compared as text, not used as the
             * setting itself.
             */
            const val SATELLITE = "GoogleMaps.SATELLITE"
            const val HYBRID = "GoogleMaps.HYBRID"
            const val TERRAIN = "GoogleMaps.TERRAIN"
            const val DEFAULT = "GoogleMaps.DEFAULT"
            /**
             * The same holds for the two tile-source labels: each is plain text naming a field,
             * not the tile source object.
             */
            const val OSM_STANDARD = "TileSourceFactory.DEFAULT_TILE_SOURCE"
            const val OSM_CYCLEMAP = "TileSourceFactory.CYCLEMAP"
            /**
             * PADDING, SCREEN_WIDTH and SCREEN_HEIGHT store under their own names in upper case,
             * unlike CAMERA_POSITION, whose value is lower case.
             */
            const val PADDING = "PADDING"
            const val SCREEN_WIDTH = "SCREEN_WIDTH"
            const val SCREEN_HEIGHT = "SCREEN_HEIGHT"
            const val CAMERA_POSITION = "camera_position"

        }
    }

    /**
     * The labels here are compared as text. TripType.TRIP shares the value "trip" with
     * Arguments.TRIP, even though the two belong to different groups.
     */
    interface TripType {
        companion object {
            /** Trip. */
            const val TRIP = "trip"

            /** Tour. */
            const val TOUR = "tour"
        }
    }

    /**
     * ShowType.MOVIE holds "movie", the same text as Arguments.MOVIE, so a type label and a key
     * can hold equal strings.
     */
    interface ShowType {
        companion object {
            /** Movie. */
            const val MOVIE = "movie"

            /** Play. */
            const val PLAY = "play"
        }
    }

    interface Slug {
        companion object {
            const val TICKETS = "tickets"
            const val APP_HELP = "app-help"
            const val APP_INFO = "app-info"
        }
    }

    /**
     * Each formatter takes the default locale at the moment this companion is first initialized.
     * Later changes to the default locale do not reach these instances, which matters for the
     * month names that monthEventFormat and month produce.
     */
    interface DateFormat {
        companion object {
            /**
             * HH is a zero-padded 24-hour field, so a time of 9:05 is written as "09:05" here.
             * This pattern stops at minutes, while eventFormat also carries seconds.
             */
            val serverFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            /**
             * A single H drops the leading zero, so 9:05 is written as "9:05" and 14:30 as
             * "14:30", unlike the HH patterns around it.
             */
            val hoursMinutesFormat = SimpleDateFormat("H:mm", Locale.getDefault())
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val eventFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            /**
             * A single d gives an unpadded day, so day 5 appears as "5", not "05". MMM gives the
             * short month name in the locale taken at initialization.
             */
            val monthEventFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
            /**
             * MMMM yields only the full month name, with no day or year.
             */
            val month = SimpleDateFormat("MMMM", Locale.getDefault())
        }
    }

    /**
     * The display modes are distinct integers from 0 to 4. They are compared by value, so the
     * numbers, not the names, must stay unique.
     */
    interface DisplayFormat {
        companion object {
            const val FULL = 0
            const val ONLY_START = 1
            const val DAY = 2
            const val MONTH = 3
            const val PERMANENT = 4
        }
    }

    interface CategoryId {
        companion object {
            /**
             * Held as -1, a negative number, to stand for all categories where a single category
             * id would otherwise go.
             */
            const val CATEGORY_ALL = -1
        }
    }

    interface Tags {

        companion object {
            const val CATEGORY_DIALOG = "categoryDialog"
        }
    }

    interface Urls {

        companion object {
            const val POLICY_PRIVACY = "http://company.example/polityka-prywatnosci"
            const val MAPNIK_NAME = "Mapnik"
            /**
             * A format template with one %s followed by three %d slots, filled by String.format
             * with a string and three integers in that order. For example, the arguments "a", 5,
             * 17 and 11 give a host starting with "a." and a path ending in "/5/17/11.png".
             * Passing a non-integer to a %d slot throws IllegalFormatConversionException.
             */
            const val MAPNIK_URL = "http://%s.tile.openstreetmap.org/%d/%d/%d.png"
        }
    }

    /**
     * Ordinals follow declaration order, from 0 for TreespotDatabase to 15 for CreateRouterFile,
     * and name() returns each identifier as written. Inserting or reordering entries shifts the
     * ordinal of every later one, and renaming an entry changes its name text.
     */
    enum class UpdateOption {
        TreespotDatabase,
        PublicTransportDatabase,
        QuestDatabase,
        Audio,
        Pages,
        BigPhotos,
        Maps,
        OldPhotos,
        Trips,
        TripsRouter,
        TripsRouterNewApi,
        TripsNavigationData,
        CategoryIcons,
        CategoryMarkers,
        ParamIcons,
        CreateRouterFile,
    }
}
