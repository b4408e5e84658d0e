package pl.norririo.treespot.treespotCommon.attributes.interferer
