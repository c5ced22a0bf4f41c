/*
 * Mirrors the JSON answer that lists a user's devices, each with channel counts and its
 * sub-devices, as nested beans that expose only getters. Gson fills fields by name, so a field
 * renamed or retyped here stops matching the JSON. Lists and nested objects stay null when their
 * key is absent.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import java.util.List;

/**
 * The server's list of a user's devices with their sub-devices, in the {header, content}
 * envelope (read by Gson; QvDeviceHelper maps it).
 */
public class GetSubDeviceListResp {
    private HeaderBean header;
    /**
     * null when the answer has no content key; an empty list when it has no devices.
     */
    private List<ContentBean> content;

    public HeaderBean getHeader() {
        return header;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Only result is read; any other header keys are ignored when parsing.
     */
    public static class HeaderBean {
        private int result;

        public int getResult() {
            return result;
        }
    }

    /**
     * One device: its duid, its profile and its sub-device list.
     */
    public static class ContentBean {
        private String duid;
        private ProfileBean profile;
        private List<SubdevlistBean> subdevlist;

        public String getDuid() {
            return duid;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public List<SubdevlistBean> getSubdevlist() {
            return subdevlist;
        }

        /**
         * Only chns is read from the profile.
         */
        public static class ProfileBean {
            private ChnsBean chns;

            public ChnsBean getChns() {
                return chns;
            }

            /**
             * total and each catalog's total are separate counts; nothing here checks that the
             * catalogs add up to total.
             */
            public static class ChnsBean {
                private int total;
                private AbilityBean ability;
                private List<CatalogsBean> catalogs;

                public int getTotal() {
                    return total;
                }

                public AbilityBean getAbility() {
                    return ability;
                }

                public List<CatalogsBean> getCatalogs() {
                    return catalogs;
                }

                public static class AbilityBean {
                    private int switchdirectly;

                    public int getSwitchdirectly() {
                        return switchdirectly;
                    }
                }

                /**
                 * One catalog entry: a type string with its own count.
                 */
                public static class CatalogsBean {
                    private String type;
                    private int total;

                    public String getType() {
                        return type;
                    }

                    public int getTotal() {
                        return total;
                    }
                }
            }
        }

        /**
         * One sub-device; children holds nested entries, each with its own code and visibility.
         */
        public static class SubdevlistBean {
            private String type;
            private String subtype;
            private String name;
            private String code;
            private int id;
            /**
             * Integer rather than int, so an absent key reads as null and can be told apart from
             * 0.
             */
            private Integer enable;
            private Integer visible;
            /**
             * Plain ints read 0 when the key is absent.
             */
            private int talkenable;
            private int monenable;
            private String cctvsrc;
            private Integer mode;
            private Integer areaNum;
            private List<ChildrenBean> children;

            public String getType() {
                return type;
            }

            public String getSubtype() {
                return subtype;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public int getId() {
                return id;
            }

            public Integer getEnable() {
                return enable;
            }

            public Integer getVisible() {
                return visible;
            }

            public int getTalkenable() {
                return talkenable;
            }

            public int getMonenable() {
                return monenable;
            }

            public String getCctvsrc() {
                return cctvsrc;
            }

            public Integer getMode() {
                return mode;
            }

            public Integer getAreaNum() {
                return areaNum;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * A child entry; visible is an Integer here too, so it is null when missing.
             */
            public static class ChildrenBean {
                private String code;
                private Integer visible;

                public String getCode() {
                    return code;
                }

                public Integer getVisible() {
                    return visible;
                }
            }
        }
    }
}
